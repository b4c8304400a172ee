// Stand-in for Jira's search request: a saved filter of the seeded Jira data (jira-data.json "filters").
package com.atlassian.jira.issue.search;

public class SearchRequest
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
