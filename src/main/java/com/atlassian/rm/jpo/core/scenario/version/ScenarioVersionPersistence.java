/*
 * Stores scenario versions with the shared scenario item persistence under the item type name
 * "version". Writing wraps a version in GsonScenarioVersion. Reading parses the JSON into that
 * class and converts it back, so only what GsonScenarioVersion keeps survives a round trip.
 */
package com.atlassian.rm.jpo.core.scenario.version;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioVersion;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.version.ScenarioVersionPersistence")
public class ScenarioVersionPersistence extends ScenarioItemPersistence<ScenarioVersion>
{
    @Autowired
    public ScenarioVersionPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "version");
    }

    @Override
    protected Object toGson(final ScenarioVersion item)
    {
        return new GsonScenarioVersion(item);
    }

    @Override
    protected ScenarioVersion fromJson(final long id, final String json) throws Exception
    {
        // The row id is ignored; everything comes from the stored JSON.
        return GSON.fromJson(json, GsonScenarioVersion.class).toScenarioVersion();
    }
}
