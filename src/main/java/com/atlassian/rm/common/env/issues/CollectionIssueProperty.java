/*
 * Lists the issue properties whose value is a set of numbers, each with the key it is stored under
 * in Jira.
 */
package com.atlassian.rm.common.env.issues;

/**
 * An issue property of the plug-in holding a set of numbers.
 */
public enum CollectionIssueProperty
{
    EXCLUDE_FROM_PLAN("jpo-exclude-from-plan");

    private final String key;

    CollectionIssueProperty(final String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}
