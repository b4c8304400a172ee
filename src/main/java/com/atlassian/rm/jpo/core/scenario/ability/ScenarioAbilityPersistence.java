/*
 * Stores scenario abilities through the shared item store under the kind ability, converting each
 * one to and from GsonScenarioAbility.
 */
package com.atlassian.rm.jpo.core.scenario.ability;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioAbility;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.ability.ScenarioAbilityPersistence")
public class ScenarioAbilityPersistence extends ScenarioItemPersistence<ScenarioAbility>
{
    @Autowired
    public ScenarioAbilityPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        // The kind string keeps ability rows apart from other kinds in the same items table; every
        // query filters on it.
        super(databaseProvider, scenarios, "ability");
    }

    @Override
    protected Object toGson(final ScenarioAbility item)
    {
        return new GsonScenarioAbility(item);
    }

    @Override
    protected ScenarioAbility fromJson(final long id, final String json)
    {
        // The row id is ignored, because an ability is known by its item key alone.
        return GSON.fromJson(json, GsonScenarioAbility.class).toScenarioAbility();
    }
}
