/*
 * Issue properties holding one number each, mapped to the keys they are stored under in Jira.
 */
package com.atlassian.rm.common.env.issues;

/**
 * An issue property of the plug-in holding one number.
 */
public enum IssueProperty
{
    TEAM_ID("jpo-team-id"),
    PARENT_ID("jpo-parent-id");

    private final String key;

    IssueProperty(final String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}
