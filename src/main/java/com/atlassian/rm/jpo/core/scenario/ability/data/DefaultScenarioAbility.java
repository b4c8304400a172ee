/*
 * Immutable value holder for one scenario ability. It is used both for added abilities, which
 * carry a skill key and a person key, and for deletion records, where both Optionals are empty.
 */
package com.atlassian.rm.jpo.core.scenario.ability.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

import java.util.Optional;

public class DefaultScenarioAbility implements ScenarioAbility
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    /**
     * In the shown callers these are never null; empty marks a deletion record rather than an
     * unknown value.
     */
    private final Optional<String> skillItemKey;
    private final Optional<String> personItemKey;

    public DefaultScenarioAbility(final String itemKey, final ScenarioType scenarioType,
                                  final Optional<String> skillItemKey, final Optional<String> personItemKey)
    {
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
        this.skillItemKey = skillItemKey;
        this.personItemKey = personItemKey;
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
    public Optional<String> getSkillItemKey()
    {
        return skillItemKey;
    }

    @Override
    public Optional<String> getPersonItemKey()
    {
        return personItemKey;
    }
}
