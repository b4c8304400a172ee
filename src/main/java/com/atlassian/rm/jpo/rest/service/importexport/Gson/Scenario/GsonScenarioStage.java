/*
 * Wraps a scenario stage for export, pairing the inherited entity data with a description built
 * from the stage's own description, and reverses this on import. toScenarioStage converts the
 * description back, then builds a DefaultScenarioStage from the inherited item key and scenario
 * type.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.stage.data.DefaultScenarioStage;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStage;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStageDescription;
import com.atlassian.rm.jpo.rest.service.stage.GsonScenarioStageDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioStage extends GsonScenarioEntity
{
    @Expose
    private GsonScenarioStageDescription description;

    public GsonScenarioStage(final ScenarioStage stage)
    {
        super(stage);
        this.description = new GsonScenarioStageDescription(stage.getDescription());
    }

    public GsonScenarioStageDescription getDescription()
    {
        return description;
    }

    public ScenarioStage toScenarioStage() throws DataValidationException
    {
        ScenarioStageDescription stageDescription = description.toSystemEntity();
        // valueOf throws IllegalArgumentException when the stored type string matches no
        // ScenarioType constant.
        return new DefaultScenarioStage(getItemKey(), ScenarioType.valueOf(getScenarioType()), stageDescription);
    }
}
