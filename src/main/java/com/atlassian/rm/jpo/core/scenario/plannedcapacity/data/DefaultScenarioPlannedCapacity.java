/*
 * A planned capacity with identity: it copies the five values of a given description and adds an
 * item key and a scenario type.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

public class DefaultScenarioPlannedCapacity extends DefaultScenarioPlannedCapacityDescription implements ScenarioPlannedCapacity
{
    private final String itemKey;
    private final ScenarioType scenarioType;

    public DefaultScenarioPlannedCapacity(final String itemKey, final ScenarioType scenarioType,
                                          final ScenarioPlannedCapacityDescription description)
    {
        // The description's values are read once here, and the description object itself is not
        // kept. A null description throws NullPointerException on the first getter call.
        super(description.getTeamKey(), description.getSchedulingMode(), description.getIterationId(),
                description.getCapacity(), description.getPlanningUnit());
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
    }

    @Override
    public String getItemKey()
    {
        return itemKey;
    }

    @Override
    public ScenarioType getScenarioType()
    {
        return scenarioType;
    }
}
