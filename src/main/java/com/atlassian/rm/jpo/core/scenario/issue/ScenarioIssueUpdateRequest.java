/*
 * Carries one set of issue field changes to apply to every listed item key.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssueDescription;

import java.util.List;

public record ScenarioIssueUpdateRequest(List<String> itemKeys, ScenarioIssueDescription description)
{
}
