/*
 * Stores scenario issue links through the shared ScenarioItemPersistence under the name
 * "issuelink". It maps each link to JSON through GsonScenarioIssueLink and back.
 */
package com.atlassian.rm.jpo.core.scenario.issuelink;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioIssueLink;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.issuelink.ScenarioIssueLinkPersistence")
public class ScenarioIssueLinkPersistence extends ScenarioItemPersistence<ScenarioIssueLink>
{
    @Autowired
    public ScenarioIssueLinkPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        // Each persistence in this document passes its own distinct name to the base class; issue
        // links use "issuelink".
        super(databaseProvider, scenarios, "issuelink");
    }

    @Override
    protected Object toGson(final ScenarioIssueLink item)
    {
        // Serialization goes through the Gson wrapper, not the link itself, so the stored shape is
        // the one GsonScenarioIssueLink defines.
        return new GsonScenarioIssueLink(item);
    }

    @Override
    protected ScenarioIssueLink fromJson(final long id, final String json)
    {
        // Rebuilds the link from the JSON alone: it parses into GsonScenarioIssueLink and converts
        // that back into a ScenarioIssueLink.
        return GSON.fromJson(json, GsonScenarioIssueLink.class).toScenarioIssueLink();
    }
}
