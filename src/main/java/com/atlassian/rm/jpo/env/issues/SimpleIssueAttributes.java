/*
 * The id, summary and project id of an issue, fixed when built, as
 * EnvironmentIssueService.findSimpleIssuesByIds builds them from Jira issue objects.
 */
package com.atlassian.rm.jpo.env.issues;

/**
 * The plain attributes of a Jira issue: id, summary and project.
 */
public class SimpleIssueAttributes
{
    private final long id;
    private final String summary;
    private final long projectId;

    public SimpleIssueAttributes(final long id, final String summary, final long projectId)
    {
        this.id = id;
        this.summary = summary;
        this.projectId = projectId;
    }

    public long getId()
    {
        return id;
    }

    public String getSummary()
    {
        return summary;
    }

    public long getProjectId()
    {
        return projectId;
    }
}
