// Stand-in for Jira's status category (jira-data.json "statusCategories").
package com.atlassian.jira.issue.status.category;

public class StatusCategory
{
    private Long id;
    private String name;

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
