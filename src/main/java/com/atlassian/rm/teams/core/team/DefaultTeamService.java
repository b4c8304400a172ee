/*
 * Team service exported to other components and backed by TeamPersistence. Only getTeam checks
 * that someone is logged in, and only getTeam turns persistence failures into
 * TeamManagementException. Creating and listing teams pass straight through and let any exception
 * escape unchanged.
 */
package com.atlassian.rm.teams.core.team;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.api.team.TeamDescription;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.team.DefaultTeamService")
@ExportAsService
public class DefaultTeamService implements GeneralTeamService
{
    private final TeamPersistence teamPersistence;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public DefaultTeamService(final TeamPersistence teamPersistence, final JiraAuthenticationContext authenticationContext)
    {
        this.teamPersistence = teamPersistence;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public Optional<Team> getTeam(final long id, final boolean skipPermissionCheck) throws TeamManagementException
    {
        // The login check runs before any database access; when skipPermissionCheck is true it is
        // skipped, so an anonymous caller can read a team.
        if (!skipPermissionCheck && !authenticationContext.isLoggedInUser())
        {
            throw new TeamManagementException("No user is logged in to see team " + id);
        }
        try
        {
            // Empty when no team has this id; a missing team is not an error.
            return teamPersistence.get(id);
        }
        catch (Exception e)
        {
            // Any failure while reading, checked or unchecked, is rethrown with the team id in the
            // message and the original exception as the cause.
            throw new TeamManagementException("Team " + id + " could not be read", e);
        }
    }

    @Override
    public long createTeam(final TeamDescription description) throws Exception
    {
        return teamPersistence.insert(description);
    }

    @Override
    public List<Team> getTeams() throws Exception
    {
        return teamPersistence.getAll();
    }
}
