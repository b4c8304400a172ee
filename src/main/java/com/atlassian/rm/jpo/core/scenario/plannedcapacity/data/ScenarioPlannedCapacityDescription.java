/*
 * Read-only accessors for a planned capacity, whose values are plain nullable types, not
 * ScenarioField wrappers.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity.data;

/**
 * The capacity a team plans for one iteration, in the given planning unit.
 */
public interface ScenarioPlannedCapacityDescription
{
    String getTeamKey();

    String getSchedulingMode();

    Long getIterationId();

    Double getCapacity();

    String getPlanningUnit();
}
