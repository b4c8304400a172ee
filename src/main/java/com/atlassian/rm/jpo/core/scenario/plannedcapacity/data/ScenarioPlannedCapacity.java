/*
 * A planned capacity description joined with scenario entity identity; it declares nothing
 * further.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioPlannedCapacity extends ScenarioPlannedCapacityDescription, ScenarioEntity
{
}
