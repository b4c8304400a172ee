/*
 * Creates, fetches and lists teams. createTeam returns the new team's id. getTeam reports failures
 * through TeamManagementException, while the other methods declare plain Exception.
 */
package com.atlassian.rm.teams.api.team;

import com.atlassian.rm.teams.api.common.TeamManagementException;

import java.util.List;
import java.util.Optional;

public interface GeneralTeamService
{
    /**
     * The team with this id; unless the check is skipped, only a logged-in user gets it.
     */
    Optional<Team> getTeam(long id, boolean skipPermissionCheck) throws TeamManagementException;

    long createTeam(TeamDescription description) throws Exception;

    List<Team> getTeams() throws Exception;
}
