/*
 * One scenario with several updates, each applying its own description to its own keys.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

public record BatchScenarioIssueUpdateRequest(Scenario scenario, List<ScenarioIssueUpdateRequest> updates)
{
}
