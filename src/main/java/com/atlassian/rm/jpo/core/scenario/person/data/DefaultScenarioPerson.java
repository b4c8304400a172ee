/*
 * Adds an item key and a scenario type to the title-only person description, making a storable
 * scenario person.
 */
package com.atlassian.rm.jpo.core.scenario.person.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

/**
 * A person the scenario added (one not backed by a Jira user).
 */
public class DefaultScenarioPerson extends DefaultScenarioPersonDescription implements ScenarioPerson
{
    private final String itemKey;
    private final ScenarioType scenarioType;

    public DefaultScenarioPerson(final String itemKey, final ScenarioType scenarioType, final ScenarioField<String> title)
    {
        // The title goes to the superclass, which owns it. This class keeps only the two identity
        // fields.
        super(title);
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
