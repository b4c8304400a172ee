/*
 * A single-method contract, so it can be given as a lambda; it changes the builder in place and
 * returns nothing.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.env.issues.DefaultEnvironmentIssueBuilder;

/**
 * Puts a scenario issue's changed baseline dates on the builder of its Jira issue.
 */
public interface ScenarioIssueBaselineDatesAction
{
    void setBaselineDates(DefaultEnvironmentIssueBuilder environmentIssueBuilder, ScenarioIssue scenarioEntity) throws Exception;
}
