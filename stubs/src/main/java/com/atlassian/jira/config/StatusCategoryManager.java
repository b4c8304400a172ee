// Stand-in for Jira's status category manager over the status categories of the seeded Jira data.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.status.category.StatusCategory;
import jirahost.JiraData;

import java.util.List;

public class StatusCategoryManager
{
    private final JiraData data;

    public StatusCategoryManager(final JiraData data)
    {
        this.data = data;
    }

    public List<StatusCategory> getStatusCategories()
    {
        return List.copyOf(data.statusCategories);
    }
}
