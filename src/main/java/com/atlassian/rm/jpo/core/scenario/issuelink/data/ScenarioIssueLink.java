/*
 * A read-only view of a scenario issue link: its two endpoint item keys, a description string and
 * entity identity.
 */
package com.atlassian.rm.jpo.core.scenario.issuelink.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

/**
 * A link from one scenario issue to another, both given by their item keys.
 */
public interface ScenarioIssueLink extends ScenarioEntity
{
    String getSourceItemKey();

    String getTargetItemKey();

    String getDescription();
}
