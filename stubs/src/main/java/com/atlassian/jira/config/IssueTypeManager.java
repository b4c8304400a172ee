// Stand-in for Jira's issue type manager over the issue types of the seeded Jira data.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.issuetype.IssueType;
import jirahost.JiraData;

import java.util.Collection;
import java.util.List;

public class IssueTypeManager
{
    private final JiraData data;

    public IssueTypeManager(final JiraData data)
    {
        this.data = data;
    }

    public IssueType getIssueType(final String id)
    {
        return data.issueTypes.stream().filter(type -> id.equals(type.getId())).findFirst().orElse(null);
    }

    public Collection<IssueType> getIssueTypes()
    {
        return List.copyOf(data.issueTypes);
    }
}
