/*
 * Holds a theme's item key, scenario type and description exactly as passed in, with no checks or
 * copying; the theme service builds one for each key.
 */
package com.atlassian.rm.jpo.core.scenario.theme.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

public class DefaultScenarioTheme implements ScenarioTheme
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    private final ScenarioThemeDescription description;

    /**
     * Null arguments are accepted and handed back unchanged by the getters.
     */
    public DefaultScenarioTheme(final String itemKey, final ScenarioType scenarioType, final ScenarioThemeDescription description)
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
    public ScenarioThemeDescription getDescription()
    {
        return description;
    }
}
