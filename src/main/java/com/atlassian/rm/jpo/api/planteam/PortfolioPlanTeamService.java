/*
 * Plan-to-team lookups and cleanup. Every call may throw any checked Exception.
 */
package com.atlassian.rm.jpo.api.planteam;

import java.util.Map;
import java.util.Set;

/**
 * The plans' teams, offered to the teams side.
 */
public interface PortfolioPlanTeamService
{
    /**
     * Plans using one team; the Set overload does this for many teams at once.
     */
    Set<Long> getPlanIds(long teamId) throws Exception;

    /**
     * The plan ids of each given team, keyed by team id.
     */
    Map<Long, Set<Long>> getPlanIds(Set<Long> teamIds) throws Exception;

    /**
     * All team ids of the given plans in one set, so it does not record which plan each came from.
     */
    Set<Long> getTeamIds(Set<Long> planIds) throws Exception;

    /**
     * Takes the team out of every plan.
     */
    void deleteAllByTeam(long teamId) throws Exception;
}
