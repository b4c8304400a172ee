/*
 * Input to ScenarioIssueLinkService.add: the target scenario, both endpoint item keys and a
 * description.
 */
package com.atlassian.rm.jpo.core.scenario.issuelink.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

public record ScenarioIssueLinkAddRequest(Scenario scenario, String sourceItemKey, String targetItemKey, String description)
{
}
