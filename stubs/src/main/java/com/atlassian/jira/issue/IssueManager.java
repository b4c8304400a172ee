// Stand-in for Jira's issue manager over the issues of the seeded Jira data.
package com.atlassian.jira.issue;

import jirahost.JiraData;

import java.util.Collection;

public class IssueManager
{
    private final JiraData data;

    public IssueManager(final JiraData data)
    {
        this.data = data;
    }

    public Issue getIssueObject(final Long id)
    {
        return data.issues.stream().filter(issue -> issue.getId().equals(id)).findFirst().orElse(null);
    }

    public Collection<Long> getIssueIdsForProject(final Long projectId)
    {
        return data.issues.stream().filter(issue -> issue.getProjectId().equals(projectId)).map(Issue::getId).toList();
    }
}
