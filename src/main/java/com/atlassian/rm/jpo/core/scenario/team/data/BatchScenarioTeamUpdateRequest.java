/*
 * Pairs a scenario with groups of team keys, each group carrying its own description.
 */
package com.atlassian.rm.jpo.core.scenario.team.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

public record BatchScenarioTeamUpdateRequest(Scenario scenario, List<ScenarioTeamUpdateRequest> updates)
{
}
