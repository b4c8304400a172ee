/*
 * Stores scenario themes with the shared scenario item persistence under the item type name
 * "theme", and supplies the two conversions it overrides: a theme is wrapped in a
 * GsonScenarioTheme for writing, and stored JSON is parsed into that class and turned back into a
 * theme.
 */
package com.atlassian.rm.jpo.core.scenario.theme;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioTheme;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioTheme;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.theme.ScenarioThemePersistence")
public class ScenarioThemePersistence extends ScenarioItemPersistence<ScenarioTheme>
{
    @Autowired
    public ScenarioThemePersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "theme");
    }

    @Override
    protected Object toGson(final ScenarioTheme item)
    {
        return new GsonScenarioTheme(item);
    }

    @Override
    protected ScenarioTheme fromJson(final long id, final String json) throws Exception
    {
        // The row id is not read; the theme is rebuilt from the JSON alone.
        return GSON.fromJson(json, GsonScenarioTheme.class).toScenarioTheme();
    }
}
