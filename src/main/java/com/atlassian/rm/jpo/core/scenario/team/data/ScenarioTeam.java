/*
 * Marks a team as a scenario entity that also carries all the team description fields.
 */
package com.atlassian.rm.jpo.core.scenario.team.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioTeam extends ScenarioTeamDescription, ScenarioEntity
{
}
