/*
 * Immutable value form of a scenario's id, plan, title, description and color, in the shape
 * ScenarioService.createScenario returns.
 */
package com.atlassian.rm.jpo.core.scenario.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioDescription;

public class DefaultScenarioDescription implements ScenarioDescription
{
    private final long scenarioId;
    private final String title;
    private final String description;
    private final String color;
    private final long planId;

    /**
     * The plan id comes last, after color, while the scenario id comes first; both are long, so
     * swapping them still compiles.
     */
    public DefaultScenarioDescription(final long scenarioId, final String title, final String description,
                                      final String color, final long planId)
    {
        this.scenarioId = scenarioId;
        this.title = title;
        this.description = description;
        this.color = color;
        this.planId = planId;
    }

    @Override
    public long getScenarioId()
    {
        return scenarioId;
    }

    @Override
    public long getPlanId()
    {
        return planId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getColor()
    {
        return color;
    }
}
