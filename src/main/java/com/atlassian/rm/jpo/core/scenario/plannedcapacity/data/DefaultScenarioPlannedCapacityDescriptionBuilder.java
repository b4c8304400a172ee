/*
 * A mutable builder for planned capacity descriptions. Each setter stores one value and returns
 * this for chaining, and build passes the current values to a new
 * DefaultScenarioPlannedCapacityDescription.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity.data;

public class DefaultScenarioPlannedCapacityDescriptionBuilder
{
    /**
     * Fields left unset stay null, so builder().build() yields a description whose five values are
     * all null, which the service's delete path uses.
     */
    private String teamKey;
    private String schedulingMode;
    private Long iterationId;
    private Double capacity;
    private String planningUnit;

    public static DefaultScenarioPlannedCapacityDescriptionBuilder builder()
    {
        return new DefaultScenarioPlannedCapacityDescriptionBuilder();
    }

    public DefaultScenarioPlannedCapacityDescriptionBuilder setTeamKey(final String teamKey)
    {
        this.teamKey = teamKey;
        return this;
    }

    public DefaultScenarioPlannedCapacityDescriptionBuilder setSchedulingMode(final String schedulingMode)
    {
        this.schedulingMode = schedulingMode;
        return this;
    }

    public DefaultScenarioPlannedCapacityDescriptionBuilder setIterationId(final Long iterationId)
    {
        this.iterationId = iterationId;
        return this;
    }

    public DefaultScenarioPlannedCapacityDescriptionBuilder setCapacity(final Double capacity)
    {
        this.capacity = capacity;
        return this;
    }

    public DefaultScenarioPlannedCapacityDescriptionBuilder setPlanningUnit(final String planningUnit)
    {
        this.planningUnit = planningUnit;
        return this;
    }

    public ScenarioPlannedCapacityDescription build()
    {
        // The builder is not reset. Calling build again returns another description with the same
        // values, and later setter calls affect only later builds.
        return new DefaultScenarioPlannedCapacityDescription(teamKey, schedulingMode, iterationId, capacity, planningUnit);
    }
}
