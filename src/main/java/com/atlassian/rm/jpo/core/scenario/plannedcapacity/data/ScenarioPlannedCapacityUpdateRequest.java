/*
 * Input to ScenarioPlannedCapacityService.update: one item key, its scenario and the new
 * description.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

public record ScenarioPlannedCapacityUpdateRequest(String itemKey, Scenario scenario, ScenarioPlannedCapacityDescription description)
{
}
