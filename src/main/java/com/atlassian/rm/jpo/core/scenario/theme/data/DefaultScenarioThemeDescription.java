/*
 * Wraps a single title field; the theme service creates one with an unchanged title when it
 * deletes themes.
 */
package com.atlassian.rm.jpo.core.scenario.theme.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public class DefaultScenarioThemeDescription implements ScenarioThemeDescription
{
    private final ScenarioField<String> title;

    public DefaultScenarioThemeDescription(final ScenarioField<String> title)
    {
        this.title = title;
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }
}
