/*
 * Stores scenario teams through the shared item persistence base, parameterised with the label
 * team and a pair of converters. toGson wraps a team in GsonScenarioTeam, and fromJson parses JSON
 * back through that same class and converts it to a team.
 */
package com.atlassian.rm.jpo.core.scenario.team;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioTeam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamPersistence")
public class ScenarioTeamPersistence extends ScenarioItemPersistence<ScenarioTeam>
{
    @Autowired
    public ScenarioTeamPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "team");
    }

    @Override
    protected Object toGson(final ScenarioTeam item)
    {
        return new GsonScenarioTeam(item);
    }

    /**
     * Reads with the same Gson class that toGson writes. A change to one side must be matched on
     * the other, or stored teams will no longer read back.
     */
    @Override
    protected ScenarioTeam fromJson(final long id, final String json) throws Exception
    {
        return GSON.fromJson(json, GsonScenarioTeam.class).toScenarioTeam();
    }
}
