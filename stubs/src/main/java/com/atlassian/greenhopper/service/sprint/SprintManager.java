// Stand-in for Jira Software's sprint manager over the sprints of the seeded Jira data.
package com.atlassian.greenhopper.service.sprint;

import jirahost.JiraData;

import java.util.List;
import java.util.Optional;

public class SprintManager
{
    private final JiraData data;

    public SprintManager(final JiraData data)
    {
        this.data = data;
    }

    public Optional<Sprint> getSprint(final Long id)
    {
        return data.sprints.stream().filter(sprint -> sprint.getId().equals(id)).findFirst();
    }

    public List<Sprint> getAllSprints()
    {
        return List.copyOf(data.sprints);
    }
}
