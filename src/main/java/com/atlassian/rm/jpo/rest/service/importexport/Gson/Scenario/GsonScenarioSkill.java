/*
 * Wraps a scenario skill for export, pairing the inherited entity data with a description built
 * from the skill's own description, and reverses this on import. toScenarioSkill converts the
 * description back, then builds a DefaultScenarioSkill from the inherited item key and scenario
 * type.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.skill.data.DefaultScenarioSkill;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkill;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkillDescription;
import com.atlassian.rm.jpo.rest.service.skill.GsonScenarioSkillDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioSkill extends GsonScenarioEntity
{
    @Expose
    private GsonScenarioSkillDescription description;

    public GsonScenarioSkill(final ScenarioSkill skill)
    {
        super(skill);
        this.description = new GsonScenarioSkillDescription(skill.getDescription());
    }

    public GsonScenarioSkillDescription getDescription()
    {
        return description;
    }

    public ScenarioSkill toScenarioSkill() throws DataValidationException
    {
        ScenarioSkillDescription skillDescription = description.toSystemEntity();
        // valueOf throws IllegalArgumentException when the stored type string matches no
        // ScenarioType constant.
        return new DefaultScenarioSkill(getItemKey(), ScenarioType.valueOf(getScenarioType()), skillDescription);
    }
}
