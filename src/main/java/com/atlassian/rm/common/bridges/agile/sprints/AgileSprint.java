/*
 * Immutable id-and-name value for a sprint, built by the sprint bridge from the host's sprint
 * object.
 */
package com.atlassian.rm.common.bridges.agile.sprints;

/**
 * A sprint of Jira Software.
 */
public class AgileSprint
{
    private final long id;
    private final String name;

    public AgileSprint(final long id, final String name)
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
