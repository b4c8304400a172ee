// Stand-in for Jira's I18nHelper: the texts of the plug-in's i18n resource; an unknown key is answered with itself.
package com.atlassian.jira.util;

import java.util.Properties;

public class I18nHelper
{
    private final Properties texts;

    public I18nHelper(final Properties texts)
    {
        this.texts = texts;
    }

    public String getText(final String key)
    {
        return texts.getProperty(key, key);
    }
}
