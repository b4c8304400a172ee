/*
 * Stores scenario stages through the shared item persistence base, parameterised with the label
 * stage and a pair of converters. toGson wraps a stage in GsonScenarioStage, and fromJson parses
 * JSON back through that same class and converts it to a stage.
 */
package com.atlassian.rm.jpo.core.scenario.stage;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStage;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioStage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.stage.ScenarioStagePersistence")
public class ScenarioStagePersistence extends ScenarioItemPersistence<ScenarioStage>
{
    @Autowired
    public ScenarioStagePersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "stage");
    }

    @Override
    protected Object toGson(final ScenarioStage item)
    {
        return new GsonScenarioStage(item);
    }

    /**
     * Reads with the same Gson class that toGson writes. A change to one side must be matched on
     * the other, or stored stages will no longer read back.
     */
    @Override
    protected ScenarioStage fromJson(final long id, final String json) throws Exception
    {
        return GSON.fromJson(json, GsonScenarioStage.class).toScenarioStage();
    }
}
