// Stand-in for Jira's application keys; a key is its plain string here.
package com.atlassian.jira.application;

public final class ApplicationKeys
{
    public static final String CORE = "jira-core";

    private ApplicationKeys()
    {
    }
}
