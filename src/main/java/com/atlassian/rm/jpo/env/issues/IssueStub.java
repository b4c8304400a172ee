/*
 * The id and summary of one match from EnvironmentIssueService.findIssuesBySummary; the summary
 * there is never null, because null summaries are filtered out.
 */
package com.atlassian.rm.jpo.env.issues;

/**
 * A Jira issue found by a search: its id and summary.
 */
public class IssueStub
{
    private final long id;
    private final String summary;

    public IssueStub(final long id, final String summary)
    {
        this.id = id;
        this.summary = summary;
    }

    public long getId()
    {
        return id;
    }

    public String getSummary()
    {
        return summary;
    }
}
