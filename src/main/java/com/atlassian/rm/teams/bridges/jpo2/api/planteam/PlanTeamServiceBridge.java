/*
 * Links teams and plans in both directions. It gives the plans of one team or many teams, the
 * teams of given plans, and removes all plan links of a team.
 */
package com.atlassian.rm.teams.bridges.jpo2.api.planteam;

import java.util.Map;
import java.util.Set;

/**
 * The teams side's view of the plans' teams.
 */
public interface PlanTeamServiceBridge
{
    Set<Long> getPlanIds(long teamId) throws Exception;

    Map<Long, Set<Long>> getPlanIds(Set<Long> teamIds) throws Exception;

    Set<Long> getTeamIds(Set<Long> planIds) throws Exception;

    void deleteAllByTeam(long teamId) throws Exception;
}
