/*
 * Immutable scenario resource. The superclass holds the four scenario fields of the description,
 * and this class adds the resource's own item key, its optional person and team item keys, and the
 * scenario type.
 */
package com.atlassian.rm.jpo.core.scenario.resource.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;
import java.util.Optional;

public class DefaultScenarioResource extends DefaultScenarioResourceDescription implements ScenarioResource
{
    private final String itemKey;
    /**
     * Either key may be empty. The constructor stores the Optionals as passed and never checks
     * that one of them is present.
     */
    private final Optional<String> personItemKey;
    private final Optional<String> teamItemKey;
    private final ScenarioType scenarioType;

    public DefaultScenarioResource(final String itemKey, final Optional<String> personItemKey, final Optional<String> teamItemKey,
                                   final ScenarioType scenarioType, final ScenarioField<Double> weeklyHours,
                                   final ScenarioField<Long> joinDate, final ScenarioField<Long> leaveDate,
                                   final ScenarioField<List<ScenarioResourceAvailability>> availabilities)
    {
        // Hands the four scenario fields to the description superclass, whose getters then answer
        // for this resource unchanged.
        super(weeklyHours, joinDate, leaveDate, availabilities);
        this.itemKey = itemKey;
        this.personItemKey = personItemKey;
        this.teamItemKey = teamItemKey;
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

    @Override
    public Optional<String> getTeamItemKey()
    {
        return teamItemKey;
    }

    @Override
    public Optional<String> getPersonItemKey()
    {
        return personItemKey;
    }
}
