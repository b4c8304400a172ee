// Stand-in for Jira's status manager over the statuses of the seeded Jira data.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.status.Status;
import jirahost.JiraData;

import java.util.Collection;
import java.util.List;

public class StatusManager
{
    private final JiraData data;

    public StatusManager(final JiraData data)
    {
        this.data = data;
    }

    public Status getStatus(final String id)
    {
        return data.statuses.stream().filter(status -> status.getId().equals(id)).findFirst().orElse(null);
    }

    public Collection<Status> getStatuses()
    {
        return List.copyOf(data.statuses);
    }
}
