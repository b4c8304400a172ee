/*
 * The id and name of a Jira status category, fixed when built, as
 * EnvironmentIssueStatusCategoryService lists them.
 */
package com.atlassian.rm.jpo.env.issuestatus.category;

/**
 * A Jira status category.
 */
public class IssueStatusCategory
{
    private final long id;
    private final String name;

    public IssueStatusCategory(final long id, final String name)
    {
        this.id = id;
        this.name = name;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
