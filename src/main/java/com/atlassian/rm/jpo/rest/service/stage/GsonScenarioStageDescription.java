/*
 * Converts a scenario stage description to and from its REST form, which holds just one field, the
 * title. The constructor reads the title and wraps it with GsonScenarioFieldHelper. toSystemEntity
 * unwraps it through ScenarioFieldTransformer and wraps it in a new
 * DefaultScenarioStageDescription.
 */
package com.atlassian.rm.jpo.rest.service.stage;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.scenario.stage.data.DefaultScenarioStageDescription;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStageDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

public class GsonScenarioStageDescription implements GsonEntity
{
    @Expose
    private GsonScenarioField<String> title;

    public GsonScenarioStageDescription(final ScenarioStageDescription description)
    {
        this.title = GsonScenarioFieldHelper.gsonScenarioField(description.getTitle());
    }

    /**
     * Each call returns a fresh description built from the current title; this object is not
     * modified.
     */
    public ScenarioStageDescription toSystemEntity()
    {
        return new DefaultScenarioStageDescription(ScenarioFieldTransformer.transform(title));
    }
}
