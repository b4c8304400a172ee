/*
 * Wraps Jira's SearchRequestManager to find saved filters, either by id or by a fragment of the
 * name. Each SearchRequest is reduced to a JiraFilter that holds only its id and name.
 */
package com.atlassian.rm.jpo.env.filters;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds Jira's saved filters.
 */
@Component("com.atlassian.rm.jpo.env.filters.EnvironmentFilterService")
public class EnvironmentFilterService
{
    private final SearchRequestManager searchRequestManager;

    @Autowired
    public EnvironmentFilterService(final SearchRequestManager searchRequestManager)
    {
        this.searchRequestManager = searchRequestManager;
    }

    /**
     * A null from the manager for an unknown id becomes an empty Optional rather than an
     * exception.
     */
    public Optional<JiraFilter> getFilterWithoutPermissionCheck(final Long filterId)
    {
        return Optional.ofNullable(searchRequestManager.getSearchRequestById(filterId)).map(EnvironmentFilterService::toJiraFilter);
    }

    /** The filters whose name contains the given text, ignoring case; all filters when no text is given. */
    public List<JiraFilter> findFilters(final Optional<String> name)
    {
        // Both sides are lowercased with Locale.ROOT, so the match ignores case whatever the
        // server locale is; for example, the text "Sprint" matches a filter named "my SPRINT
        // board".
        final Optional<String> text = name.map(value -> value.toLowerCase(Locale.ROOT));
        // Every filter is loaded and scanned in memory, so the cost grows with the total number of
        // filters; an empty string also matches all of them.
        return searchRequestManager.getAll().stream()
                .filter(filter -> text.isEmpty() || filter.getName().toLowerCase(Locale.ROOT).contains(text.get()))
                .map(EnvironmentFilterService::toJiraFilter)
                .toList();
    }

    private static JiraFilter toJiraFilter(final SearchRequest searchRequest)
    {
        return new JiraFilter(searchRequest.getId(), searchRequest.getName());
    }
}
