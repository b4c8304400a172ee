// Stand-in for Jira's project component manager over the components of the seeded Jira data.
package com.atlassian.jira.bc.project.component;

import jirahost.JiraData;

import java.util.Collection;
import java.util.List;

public class ProjectComponentManager
{
    private final JiraData data;

    public ProjectComponentManager(final JiraData data)
    {
        this.data = data;
    }

    public ProjectComponent getProjectComponent(final Long id)
    {
        return data.components.stream().filter(component -> component.getId().equals(id)).findFirst().orElse(null);
    }

    public Collection<ProjectComponent> findAll()
    {
        return List.copyOf(data.components);
    }
}
