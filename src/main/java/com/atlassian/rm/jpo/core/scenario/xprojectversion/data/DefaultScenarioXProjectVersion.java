/*
 * Holds a cross-project version's item key, scenario type and values as passed in. The values may
 * be any ScenarioXProjectVersionDescription, but the persistence keeps dates only for the combined
 * description class.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

public class DefaultScenarioXProjectVersion implements ScenarioXProjectVersion
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    /**
     * Kept as the interface type, so getValues returns the combined class only if one was passed
     * in.
     */
    private final ScenarioXProjectVersionDescription values;

    public DefaultScenarioXProjectVersion(final String itemKey, final ScenarioType scenarioType,
                                          final ScenarioXProjectVersionDescription values)
    {
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
        this.values = values;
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
    public ScenarioXProjectVersionDescription getValues()
    {
        return values;
    }
}
