/*
 * A scenario issue: a numeric id, a settable item key and its field changes.
 */
package com.atlassian.rm.jpo.core.scenario.issue.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioIssue extends ScenarioEntity
{
    long getId();

    void setItemKey(String itemKey);

    ScenarioIssueDescription getDescription();
}
