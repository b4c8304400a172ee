/*
 * Stores scenario persons through the shared ScenarioItemPersistence under the name "person". It
 * converts each person to JSON through GsonScenarioPerson and back.
 */
package com.atlassian.rm.jpo.core.scenario.person;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioPerson;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.person.ScenarioPersonPersistence")
public class ScenarioPersonPersistence extends ScenarioItemPersistence<ScenarioPerson>
{
    @Autowired
    public ScenarioPersonPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        // The name "person" sets this item type apart from issue links, resources and planned
        // capacities, which each pass their own name.
        super(databaseProvider, scenarios, "person");
    }

    @Override
    protected Object toGson(final ScenarioPerson item)
    {
        return new GsonScenarioPerson(item);
    }

    @Override
    protected ScenarioPerson fromJson(final long id, final String json) throws Exception
    {
        // Rebuilds the person from the JSON alone. The stored id is not passed into the result,
        // and Gson field names decide what is read back.
        return GSON.fromJson(json, GsonScenarioPerson.class).toScenarioPerson();
    }
}
