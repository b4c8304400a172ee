/*
 * Creates teams, returning the long the teams side gives back, and lists all teams in deep form;
 * both methods may throw any Exception.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import java.util.List;

/**
 * The planning side's access to the teams of the teams side.
 */
public interface TeamServiceBridge
{
    long createTeam(CreateTeamRequest request) throws Exception;

    /**
     * Every team, with its resources and their persons.
     */
    List<DeepTeam> getDeepTeams() throws Exception;
}
