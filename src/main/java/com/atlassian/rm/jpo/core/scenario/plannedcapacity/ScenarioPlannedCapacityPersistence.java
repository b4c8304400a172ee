/*
 * Stores planned capacities through the shared ScenarioItemPersistence under the name
 * "plannedcapacity". It converts each capacity to JSON through GsonScenarioPlannedCapacity and
 * back.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioPlannedCapacity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.plannedcapacity.ScenarioPlannedCapacityPersistence")
public class ScenarioPlannedCapacityPersistence extends ScenarioItemPersistence<ScenarioPlannedCapacity>
{
    @Autowired
    public ScenarioPlannedCapacityPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "plannedcapacity");
    }

    @Override
    protected Object toGson(final ScenarioPlannedCapacity item)
    {
        // Wraps the domain object in its Gson form, so the stored JSON has whatever shape
        // GsonScenarioPlannedCapacity declares.
        return new GsonScenarioPlannedCapacity(item);
    }

    @Override
    protected ScenarioPlannedCapacity fromJson(final long id, final String json) throws Exception
    {
        // Parses into the Gson form first and then converts. Field names in stored JSON must
        // therefore match GsonScenarioPlannedCapacity, not the domain class, and missing names
        // come back as null.
        return GSON.fromJson(json, GsonScenarioPlannedCapacity.class).toScenarioPlannedCapacity();
    }
}
