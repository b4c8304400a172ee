/*
 * Turns each of Jira's status categories into an IssueStatusCategory holding only its id and name,
 * in the order the StatusCategoryManager returns them.
 */
package com.atlassian.rm.jpo.env.issuestatus.category;

import com.atlassian.jira.config.StatusCategoryManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Lists Jira's status categories.
 */
@Component("com.atlassian.rm.jpo.env.issuestatus.category.EnvironmentIssueStatusCategoryService")
public class EnvironmentIssueStatusCategoryService
{
    private final StatusCategoryManager statusCategoryManager;

    @Autowired
    public EnvironmentIssueStatusCategoryService(final StatusCategoryManager statusCategoryManager)
    {
        this.statusCategoryManager = statusCategoryManager;
    }

    public List<IssueStatusCategory> getAllIssueStatusCategories()
    {
        // toList gives an unmodifiable list, so callers cannot add to or remove from the result.
        return statusCategoryManager.getStatusCategories().stream()
                .map(category -> new IssueStatusCategory(category.getId(), category.getName()))
                .toList();
    }
}
