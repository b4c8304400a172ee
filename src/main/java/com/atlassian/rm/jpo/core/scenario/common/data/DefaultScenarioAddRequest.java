/*
 * Record whose accessors implement ScenarioAddRequest for a description of type D.
 */
package com.atlassian.rm.jpo.core.scenario.common.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

public record DefaultScenarioAddRequest<D>(Scenario scenario, D description) implements ScenarioAddRequest<D>
{
}
