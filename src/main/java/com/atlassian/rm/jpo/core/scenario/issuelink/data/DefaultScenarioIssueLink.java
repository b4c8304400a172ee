/*
 * An immutable issue link value. All five fields are final, set once by the constructor and
 * returned unchanged by the getters.
 */
package com.atlassian.rm.jpo.core.scenario.issuelink.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

public class DefaultScenarioIssueLink implements ScenarioIssueLink
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    private final String sourceItemKey;
    private final String targetItemKey;
    private final String description;

    /**
     * No argument is checked, so null keys or a null description pass through as given.
     * ScenarioIssueLinkService fills key and type from addItem and the remaining three values from
     * the request.
     */
    public DefaultScenarioIssueLink(final String itemKey, final ScenarioType scenarioType,
                                    final String sourceItemKey, final String targetItemKey, final String description)
    {
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
        this.sourceItemKey = sourceItemKey;
        this.targetItemKey = targetItemKey;
        this.description = description;
    }

    @Override
    public String getItemKey()
    {
        return itemKey;
    }

    @Override
    public ScenarioType getScenarioType()
    {
        return scenarioType;
    }

    @Override
    public String getSourceItemKey()
    {
        return sourceItemKey;
    }

    @Override
    public String getTargetItemKey()
    {
        return targetItemKey;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
