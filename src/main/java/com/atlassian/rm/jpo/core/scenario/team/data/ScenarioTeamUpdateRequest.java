/*
 * Carries the item keys of the teams to change together with one shared description.
 */
package com.atlassian.rm.jpo.core.scenario.team.data;

import java.util.List;

public record ScenarioTeamUpdateRequest(List<String> itemKeys, ScenarioTeamDescription description)
{
}
