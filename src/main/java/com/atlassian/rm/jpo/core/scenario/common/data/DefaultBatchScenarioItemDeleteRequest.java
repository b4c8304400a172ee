/*
 * Record form of BatchScenarioItemDeleteRequest; its accessors scenario() and itemKeys() satisfy
 * the interface directly.
 */
package com.atlassian.rm.jpo.core.scenario.common.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

public record DefaultBatchScenarioItemDeleteRequest(Scenario scenario, List<String> itemKeys)
        implements BatchScenarioItemDeleteRequest
{
}
