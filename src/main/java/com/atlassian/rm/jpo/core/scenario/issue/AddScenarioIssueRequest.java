/*
 * The scenario and the description that ScenarioService.add turns into one new issue with a fresh
 * key.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssueDescription;

public record AddScenarioIssueRequest(Scenario scenario, ScenarioIssueDescription description)
{
}
