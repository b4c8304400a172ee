// Stand-in for Jira's project: a project of the seeded Jira data (jira-data.json "projects").
package com.atlassian.jira.project;

public class Project
{
    private Long id;
    private String key;
    private String name;

    public Long getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }
}
