package com.atlassian.rm.jpo.env.sprints;

/**
 * A sprint of Jira Software.
 */
public class EnvironmentAgileSprint
{
    private final long id;
    private final String name;

    public EnvironmentAgileSprint(final long id, final String name)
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
