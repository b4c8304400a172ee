/*
 * Converts a scenario skill description to and from its REST form, which carries only the title.
 * The constructor wraps the title with GsonScenarioFieldHelper so Gson can write it.
 * toSystemEntity turns the title back with ScenarioFieldTransformer and wraps it in a new
 * DefaultScenarioSkillDescription.
 */
package com.atlassian.rm.jpo.rest.service.skill;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.scenario.skill.data.DefaultScenarioSkillDescription;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkillDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

public class GsonScenarioSkillDescription implements GsonEntity
{
    @Expose
    private GsonScenarioField<String> title;

    public GsonScenarioSkillDescription(final ScenarioSkillDescription description)
    {
        this.title = GsonScenarioFieldHelper.gsonScenarioField(description.getTitle());
    }

    /**
     * Builds a new system object on every call and does not change this object's title field.
     */
    public ScenarioSkillDescription toSystemEntity()
    {
        return new DefaultScenarioSkillDescription(ScenarioFieldTransformer.transform(title));
    }
}
