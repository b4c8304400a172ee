package com.atlassian.rm.jpo.core.scenario.sql;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Deletes a scenario with every item it changes.
 */
@Component("com.atlassian.rm.jpo.core.scenario.sql.ScenarioDeletePersistence")
public class ScenarioDeletePersistence
{
    private final QScenarioFactory scenarios;

    @Autowired
    public ScenarioDeletePersistence(final QScenarioFactory scenarios)
    {
        this.scenarios = scenarios;
    }

    /**
     * The items go with the scenario (the table cascades).
     */
    public long delete(final ConnectionAdapter connection, final long planId, final long scenarioId)
    {
        return connection.query().delete(scenarios.table())
                .where(scenarios.table().id().eq(scenarioId), scenarios.table().planId().eq(planId)).execute();
    }
}
