/*
 * Copies a planned capacity description (team key, scheduling mode, iteration id, capacity and
 * planning unit) to exposed fields and back into a DefaultScenarioPlannedCapacityDescription.
 */
package com.atlassian.rm.jpo.rest.service.plannedcapacity;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.DefaultScenarioPlannedCapacityDescription;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioPlannedCapacityDescription implements GsonEntity
{
    @Expose
    private String teamKey;
    @Expose
    private String schedulingMode;
    /**
     * The iteration id and capacity are boxed, so null values survive the round trip.
     */
    @Expose
    private Long iterationId;
    @Expose
    private Double capacity;
    @Expose
    private String planningUnit;

    public GsonScenarioPlannedCapacityDescription(final ScenarioPlannedCapacityDescription description)
    {
        this.teamKey = description.getTeamKey();
        this.schedulingMode = description.getSchedulingMode();
        this.iterationId = description.getIterationId();
        this.capacity = description.getCapacity();
        this.planningUnit = description.getPlanningUnit();
    }

    public ScenarioPlannedCapacityDescription toSystemEntity()
    {
        // The fields are passed back in the same order they were read from the description.
        return new DefaultScenarioPlannedCapacityDescription(teamKey, schedulingMode, iterationId, capacity, planningUnit);
    }
}
