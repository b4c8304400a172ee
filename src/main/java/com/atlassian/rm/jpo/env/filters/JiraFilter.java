/*
 * The id and name of a saved Jira filter, fixed when built, as EnvironmentFilterService returns
 * them.
 */
package com.atlassian.rm.jpo.env.filters;

/**
 * A saved Jira filter.
 */
public class JiraFilter
{
    private final long id;
    private final String name;

    public JiraFilter(final long id, final String name)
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
