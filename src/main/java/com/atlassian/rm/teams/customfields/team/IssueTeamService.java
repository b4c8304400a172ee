/*
 * Links Jira issues to teams. An issue stores only a team id in a property, which is read and
 * written through TeamIssuePropertyService, and the team itself is loaded from GeneralTeamService.
 * Every call uses the issue's numeric id, and writing an empty team clears the stored id.
 */
package com.atlassian.rm.teams.customfields.team;

import com.atlassian.jira.issue.Issue;
import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.atlassian.rm.teams.api.common.TeamManagementAccessViolationException;
import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.Team;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The team of an issue: the team whose id the issue keeps.
 */
@Component("com.atlassian.rm.teams.customfields.team.IssueTeamService")
public class IssueTeamService
{
    private final TeamIssuePropertyService teamIssuePropertyService;
    private final GeneralTeamService teamService;

    @Autowired
    public IssueTeamService(final TeamIssuePropertyService teamIssuePropertyService, final GeneralTeamService teamService)
    {
        this.teamIssuePropertyService = teamIssuePropertyService;
        this.teamService = teamService;
    }

    /**
     * Empty when the issue keeps no team id or the team is gone.
     */
    public Optional<Team> getTeam(final Issue issue, final boolean skipPermissionChecks)
        throws EnvironmentServiceException, TeamManagementException, TeamManagementAccessViolationException
    {
        // Fails with EnvironmentServiceException when the property cannot be read.
        final Optional<Long> teamId = teamIssuePropertyService.getTeamId(issue.getId());
        if (teamId.isEmpty())
        {
            return Optional.empty();
        }
        // The permission flag is passed on unchanged, so GeneralTeamService decides whether a read
        // without a logged-in user is allowed.
        return teamService.getTeam(teamId.get(), skipPermissionChecks);
    }

    public void setTeamForCreate(final Issue issue, final Optional<Team> team) throws EnvironmentServiceException
    {
        // Only the team's id is kept, and an empty team clears the property; this path sends no
        // property event.
        teamIssuePropertyService.setTeamIdOnCreate(issue.getId(), team.map(Team::getId));
    }

    public void setTeamForUpdate(final Issue issue, final Optional<Team> team) throws EnvironmentServiceException
    {
        // Unlike the create path, this one asks for a property event to be dispatched.
        teamIssuePropertyService.setTeamIdOnUpdate(issue.getId(), team.map(Team::getId));
    }
}
