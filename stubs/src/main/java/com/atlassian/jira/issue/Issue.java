// Stand-in for Jira's issue: an issue of the seeded Jira data (jira-data.json "issues").
package com.atlassian.jira.issue;

public class Issue
{
    private Long id;
    private String key;
    private Long projectId;
    private String summary;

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
}
