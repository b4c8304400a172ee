// Stand-in for Jira's issue: an issue of the seeded Jira data (jira-data.json "issues").
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.issuetype.IssueType;

public class Issue
{
    private Long id;
    private String key;
    private Long projectId;
    private String summary;
    private IssueType issueType;

    public Long getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }

    public Long getProjectId()
    {
        return projectId;
    }

    public String getSummary()
    {
        return summary;
    }

    public IssueType getIssueType()
    {
        return issueType;
    }

    /**
     * Jira's Issue interface has no such setter; this stub lets callers change the type directly.
     */
    public void setIssueType(final IssueType issueType)
    {
        this.issueType = issueType;
    }
}
