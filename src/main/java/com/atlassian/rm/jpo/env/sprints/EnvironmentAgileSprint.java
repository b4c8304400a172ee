/*
 * Holds only the name of a sprint, as EnvironmentAgileSprintService returns it.
 */
package com.atlassian.rm.jpo.env.sprints;

/**
 * A sprint of Jira Software.
 */
public class EnvironmentAgileSprint
{
    private final String name;

    public EnvironmentAgileSprint(final String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
