/*
 * The id, project id and name of a Jira project version, fixed when built, as
 * EnvironmentVersionService builds it from Jira's Version objects.
 */
package com.atlassian.rm.jpo.env.projects;

/**
 * A version (release) of a Jira project.
 */
public class JiraVersion
{
    private final long id;
    private final long projectId;
    private final String name;

    public JiraVersion(final long id, final long projectId, final String name)
    {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
    }

    public long getId()
    {
        return id;
    }

    public long getProjectId()
    {
        return projectId;
    }

    public String getName()
    {
        return name;
    }
}
