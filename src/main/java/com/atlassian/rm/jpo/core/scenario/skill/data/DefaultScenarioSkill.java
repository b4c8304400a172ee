/*
 * Immutable skill entity for a scenario: an item key, the scenario type, and a description whose
 * title field holds the change. The services build one per item key, and the getters return the
 * values as passed, without copies or null checks.
 */
package com.atlassian.rm.jpo.core.scenario.skill.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

public class DefaultScenarioSkill implements ScenarioSkill
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    private final ScenarioSkillDescription description;

    public DefaultScenarioSkill(final String itemKey, final ScenarioType scenarioType, final ScenarioSkillDescription description)
    {
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
        this.description = description;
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
    public ScenarioSkillDescription getDescription()
    {
        return description;
    }
}
