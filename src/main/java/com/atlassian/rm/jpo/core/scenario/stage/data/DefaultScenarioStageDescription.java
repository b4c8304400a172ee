/*
 * Immutable wrapper of a stage's single scenario field, its title. ScenarioStageService builds it
 * with an unchanged title for deletes.
 */
package com.atlassian.rm.jpo.core.scenario.stage.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public class DefaultScenarioStageDescription implements ScenarioStageDescription
{
    private final ScenarioField<String> title;

    public DefaultScenarioStageDescription(final ScenarioField<String> title)
    {
        this.title = title;
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }
}
