/*
 * Record whose generated accessors implement BatchScenarioUpdateRequest, keeping the description
 * type D.
 */
package com.atlassian.rm.jpo.core.scenario.common.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

public record DefaultBatchScenarioUpdateRequest<D>(Scenario scenario, D description, List<String> itemKeys)
        implements BatchScenarioUpdateRequest<D>
{
}
