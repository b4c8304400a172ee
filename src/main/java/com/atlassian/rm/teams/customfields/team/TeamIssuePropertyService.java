/*
 * Wraps EnvironmentIssuePropertyService so the team id property can be read, set or cleared by
 * issue id. Runtime failures from the underlying service become a checked
 * EnvironmentServiceException that carries the issue id. Create and update both go through
 * setTeamId and differ only in whether an event is dispatched.
 */
package com.atlassian.rm.teams.customfields.team;

import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps the team id of an issue in the issue's {@link IssueProperty#TEAM_ID} property.
 */
@Component("com.atlassian.rm.teams.customfields.team.TeamIssuePropertyService")
public class TeamIssuePropertyService
{
    private final EnvironmentIssuePropertyService issuePropertyService;

    @Autowired
    public TeamIssuePropertyService(final EnvironmentIssuePropertyService issuePropertyService)
    {
        this.issuePropertyService = issuePropertyService;
    }

    public Optional<Long> getTeamId(final long issueId) throws EnvironmentServiceException
    {
        try
        {
            // An empty result means the issue carries no team id.
            return issuePropertyService.get(issueId, IssueProperty.TEAM_ID);
        }
        catch (RuntimeException e)
        {
            // The original exception is kept as the cause.
            throw new EnvironmentServiceException("Team of issue " + issueId + " could not be read", e);
        }
    }

    /** An issue being created has its own creation event, so no property event is sent. */
    public void setTeamIdOnCreate(final long issueId, final Optional<Long> teamId) throws EnvironmentServiceException
    {
        setTeamId(issueId, teamId, false);
    }

    /** An empty team id clears the team. */
    public void setTeamIdOnUpdate(final long issueId, final Optional<Long> teamId) throws EnvironmentServiceException
    {
        setTeamId(issueId, teamId, true);
    }

    private void setTeamId(final long issueId, final Optional<Long> teamId, final boolean dispatchEvent)
        throws EnvironmentServiceException
    {
        try
        {
            // A present id is written and an empty one clears the property; for example,
            // setTeamIdOnUpdate(10, Optional.empty()) calls clear(10, TEAM_ID, true).
            if (teamId.isPresent())
            {
                issuePropertyService.set(issueId, teamId.get(), IssueProperty.TEAM_ID, dispatchEvent);
            }
            else
            {
                issuePropertyService.clear(issueId, IssueProperty.TEAM_ID, dispatchEvent);
            }
        }
        catch (RuntimeException e)
        {
            // Only runtime exceptions are caught; any of these from set or clear surfaces as this
            // checked exception with the issue id.
            throw new EnvironmentServiceException("Team of issue " + issueId + " could not be set", e);
        }
    }
}
