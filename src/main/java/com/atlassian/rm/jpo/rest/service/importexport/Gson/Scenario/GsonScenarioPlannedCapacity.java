/*
 * Wraps a scenario planned capacity for export, pairing the inherited entity data with a
 * description built from the whole capacity, and rebuilds it on import. toScenarioPlannedCapacity
 * first converts the description back, passing on any DataValidationException. It then creates a
 * DefaultScenarioPlannedCapacity from the inherited item key and the scenario type looked up by
 * name.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.DefaultScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityDescription;
import com.atlassian.rm.jpo.rest.service.plannedcapacity.GsonScenarioPlannedCapacityDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioPlannedCapacity extends GsonScenarioEntity
{
    @Expose
    private GsonScenarioPlannedCapacityDescription description;

    public GsonScenarioPlannedCapacity(final ScenarioPlannedCapacity plannedCapacity)
    {
        super(plannedCapacity);
        description = new GsonScenarioPlannedCapacityDescription(plannedCapacity);
    }

    public GsonScenarioPlannedCapacityDescription getDescription()
    {
        return description;
    }

    public ScenarioPlannedCapacity toScenarioPlannedCapacity() throws DataValidationException
    {
        ScenarioPlannedCapacityDescription plannedCapacityDescription = description.toSystemEntity();
        // valueOf throws IllegalArgumentException if the stored type string names no ScenarioType
        // constant.
        return new DefaultScenarioPlannedCapacity(getItemKey(), ScenarioType.valueOf(getScenarioType()), plannedCapacityDescription);
    }
}
