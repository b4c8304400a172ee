// Stand-in for Jira's issue type: a type of the seeded Jira data (jira-data.json "issueTypes").
package com.atlassian.jira.issue.issuetype;

public class IssueType
{
    private String id;
    private String name;
    private boolean subTask;

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSubTask()
    {
        return subTask;
    }
}
