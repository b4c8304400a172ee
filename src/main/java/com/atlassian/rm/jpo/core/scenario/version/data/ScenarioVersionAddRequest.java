/*
 * Asks for one new version in the given project, with its initial description.
 */
package com.atlassian.rm.jpo.core.scenario.version.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

public record ScenarioVersionAddRequest(Scenario scenario, long projectId, ScenarioVersionDescription description)
{
}
