/*
 * Stores scenario skills through the shared item persistence base, parameterised with the label
 * skill and a pair of converters. toGson wraps a skill in GsonScenarioSkill, and fromJson parses
 * JSON back through that same class and converts it to a skill.
 */
package com.atlassian.rm.jpo.core.scenario.skill;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkill;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioSkill;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.skill.ScenarioSkillPersistence")
public class ScenarioSkillPersistence extends ScenarioItemPersistence<ScenarioSkill>
{
    @Autowired
    public ScenarioSkillPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "skill");
    }

    @Override
    protected Object toGson(final ScenarioSkill item)
    {
        return new GsonScenarioSkill(item);
    }

    /**
     * Reads with the same Gson class that toGson writes. A change to one side must be matched on
     * the other, or stored skills will no longer read back.
     */
    @Override
    protected ScenarioSkill fromJson(final long id, final String json) throws Exception
    {
        return GSON.fromJson(json, GsonScenarioSkill.class).toScenarioSkill();
    }
}
