// Stand-in for Jira's search request manager over the filters of the seeded Jira data.
package com.atlassian.jira.issue.search;

import jirahost.JiraData;

import java.util.List;

public class SearchRequestManager
{
    private final JiraData data;

    public SearchRequestManager(final JiraData data)
    {
        this.data = data;
    }

    public SearchRequest getSearchRequestById(final Long id)
    {
        return data.filters.stream().filter(filter -> filter.getId().equals(id)).findFirst().orElse(null);
    }

    public List<SearchRequest> getAll()
    {
        return List.copyOf(data.filters);
    }
}
