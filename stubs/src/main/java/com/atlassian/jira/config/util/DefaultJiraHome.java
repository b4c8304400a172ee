// Stand-in for Jira's DefaultJiraHome: the home directory is the launcher's jira.home setting.
package com.atlassian.jira.config.util;

import java.io.File;

public class DefaultJiraHome
{
    public String getHomePath()
    {
        return new File(System.getProperty("jira.home", "target/jira-home")).getAbsolutePath();
    }
}
