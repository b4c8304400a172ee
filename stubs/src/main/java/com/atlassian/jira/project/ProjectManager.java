// Stand-in for Jira's project manager over the projects of the seeded Jira data.
package com.atlassian.jira.project;

import jirahost.JiraData;

public class ProjectManager
{
    private final JiraData data;

    public ProjectManager(final JiraData data)
    {
        this.data = data;
    }

    public Project getProjectObj(final Long id)
    {
        return data.projects.stream().filter(project -> project.getId().equals(id)).findFirst().orElse(null);
    }

    public Project getProjectObjByKey(final String key)
    {
        return data.projects.stream().filter(project -> project.getKey().equals(key)).findFirst().orElse(null);
    }
}
