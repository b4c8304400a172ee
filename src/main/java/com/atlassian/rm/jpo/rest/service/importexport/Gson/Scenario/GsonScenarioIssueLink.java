/*
 * Exported form of an issue link between two scenario items, given by their item keys, with an
 * optional description string.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.DefaultScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLink;
import com.google.gson.annotations.Expose;

public class GsonScenarioIssueLink extends GsonScenarioEntity
{
    @Expose
    private String sourceItemKey;
    @Expose
    private String targetItemKey;
    @Expose
    private String description;

    public GsonScenarioIssueLink(final ScenarioIssueLink link)
    {
        super(link);
        this.sourceItemKey = link.getSourceItemKey();
        this.targetItemKey = link.getTargetItemKey();
        this.description = link.getDescription();
    }

    public ScenarioIssueLink toScenarioIssueLink()
    {
        // The type name must be a valid ScenarioType, or valueOf throws and the enclosing scenario
        // is skipped.
        return new DefaultScenarioIssueLink(getItemKey(), ScenarioType.valueOf(getScenarioType()),
                sourceItemKey, targetItemKey, description);
    }
}
