/*
 * Looks up issues through Jira's IssueManager, either from a list of ids or by a case-insensitive
 * piece of the summary within one project. It returns small value objects that hold only the
 * fields callers need.
 */
package com.atlassian.rm.jpo.env.issues;

import com.atlassian.jira.issue.IssueManager;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds Jira issues by id or by summary.
 */
@Component("com.atlassian.rm.jpo.env.issues.EnvironmentIssueService")
public class EnvironmentIssueService
{
    private final IssueManager issueManager;

    @Autowired
    public EnvironmentIssueService(final IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    /** Ids with no issue are left out. */
    public List<SimpleIssueAttributes> findSimpleIssuesByIds(final Collection<Long> issueIds)
    {
        // The result keeps the order of issueIds, and a repeated id gives a repeated entry.
        return issueIds.stream()
                .map(issueManager::getIssueObject)
                .filter(Objects::nonNull)
                .map(issue -> new SimpleIssueAttributes(issue.getId(), issue.getSummary(), issue.getProjectId()))
                .toList();
    }

    /** The issues of the project whose summary contains the given text, ignoring case; at most maxResults of them. */
    public List<IssueStub> findIssuesBySummary(final String summary, final long projectId, final Optional<Integer> maxResults)
    {
        // Issues are loaded one by one and scanned in memory, and limit stops the scan once
        // maxResults matches are found. An empty Optional means no cap, an empty summary matches
        // every issue that has a summary, and issues with a null summary never match.
        final String text = summary.toLowerCase(Locale.ROOT);
        return issueManager.getIssueIdsForProject(projectId).stream()
                .map(issueManager::getIssueObject)
                .filter(issue -> issue.getSummary() != null && issue.getSummary().toLowerCase(Locale.ROOT).contains(text))
                .limit(maxResults.orElse(Integer.MAX_VALUE))
                .map(issue -> new IssueStub(issue.getId(), issue.getSummary()))
                .toList();
    }
}
