// Stand-in for Jira's issue status (jira-data.json "statuses").
package com.atlassian.jira.issue.status;

public class Status
{
    private String id;
    private String name;

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
