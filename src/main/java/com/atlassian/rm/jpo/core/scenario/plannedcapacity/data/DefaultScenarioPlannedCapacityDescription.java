/*
 * An immutable holder for the five planned capacity values, all set only by the constructor. Any
 * of them may be null: the builder's empty build produces exactly that, and the service's delete
 * path passes it in.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity.data;

public class DefaultScenarioPlannedCapacityDescription implements ScenarioPlannedCapacityDescription
{
    private final String teamKey;
    private final String schedulingMode;
    /**
     * Boxed types let the iteration id and the capacity be null as well as the three Strings.
     */
    private final Long iterationId;
    private final Double capacity;
    private final String planningUnit;

    public DefaultScenarioPlannedCapacityDescription(final String teamKey, final String schedulingMode, final Long iterationId,
                                                     final Double capacity, final String planningUnit)
    {
        this.teamKey = teamKey;
        this.schedulingMode = schedulingMode;
        this.iterationId = iterationId;
        this.capacity = capacity;
        this.planningUnit = planningUnit;
    }

    @Override
    public String getTeamKey()
    {
        return teamKey;
    }

    @Override
    public String getSchedulingMode()
    {
        return schedulingMode;
    }

    @Override
    public Long getIterationId()
    {
        return iterationId;
    }

    @Override
    public Double getCapacity()
    {
        return capacity;
    }

    @Override
    public String getPlanningUnit()
    {
        return planningUnit;
    }
}
