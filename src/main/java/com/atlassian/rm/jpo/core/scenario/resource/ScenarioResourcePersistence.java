/*
 * Stores scenario resources through the shared ScenarioItemPersistence under the name "resource".
 * It converts each resource to JSON through GsonScenarioResource and back.
 */
package com.atlassian.rm.jpo.core.scenario.resource;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResource;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.resource.ScenarioResourcePersistence")
public class ScenarioResourcePersistence extends ScenarioItemPersistence<ScenarioResource>
{
    @Autowired
    public ScenarioResourcePersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        // The name "resource" keeps resources apart from persons, issue links and planned
        // capacities, which each pass their own name.
        super(databaseProvider, scenarios, "resource");
    }

    @Override
    protected Object toGson(final ScenarioResource item)
    {
        return new GsonScenarioResource(item);
    }

    @Override
    protected ScenarioResource fromJson(final long id, final String json) throws Exception
    {
        // The resource is rebuilt only from what GsonScenarioResource reads out of the JSON. The
        // id argument is not passed into it.
        return GSON.fromJson(json, GsonScenarioResource.class).toScenarioResource();
    }
}
