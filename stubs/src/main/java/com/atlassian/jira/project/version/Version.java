// Stand-in for Jira's version: a version of a project (jira-data.json "versions").
package com.atlassian.jira.project.version;

public class Version
{
    private Long id;
    private Long projectId;
    private String name;

    public Version(final Long id, final Long projectId, final String name)
    {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
    }

    public Long getId()
    {
        return id;
    }

    public Long getProjectId()
    {
        return projectId;
    }

    public String getName()
    {
        return name;
    }
}
