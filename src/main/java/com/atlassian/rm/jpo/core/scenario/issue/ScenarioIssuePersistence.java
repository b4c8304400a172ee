/*
 * Stores scenario issues under the kind issue in the shared items table, writing them as
 * GsonScenarioIssue JSON. Reading parses that JSON, rebuilds the description in system form with
 * the custom field transformer, and attaches the row id.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioIssue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * An issue's id is the id of its stored change.
 */
@Component("com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssuePersistence")
public class ScenarioIssuePersistence extends ScenarioItemPersistence<ScenarioIssue>
{
    /**
     * Needed only when reading, to turn stored custom field values into the system description.
     */
    private final CustomFieldValueTransformer customFieldValueTransformer;

    @Autowired
    public ScenarioIssuePersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios,
                                    final CustomFieldValueTransformer customFieldValueTransformer)
    {
        super(databaseProvider, scenarios, "issue");
        this.customFieldValueTransformer = customFieldValueTransformer;
    }

    @Override
    protected Object toGson(final ScenarioIssue item)
    {
        return new GsonScenarioIssue(item);
    }

    @Override
    protected ScenarioIssue fromJson(final long id, final String json) throws Exception
    {
        // Key and type come from the stored JSON; the id comes from the database row, not from the
        // JSON.
        final GsonScenarioIssue issue = GSON.fromJson(json, GsonScenarioIssue.class);
        return DefaultScenarioIssue.create(id, issue.getItemKey(), issue.getScenarioType(),
                issue.getDescription().toSystemDescription(customFieldValueTransformer));
    }
}
