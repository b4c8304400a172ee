/*
 * Scenario and keys for deleteItems; DefaultBatchScenarioItemDeleteRequest implements it as a
 * record.
 */
package com.atlassian.rm.jpo.core.scenario.common.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

public interface BatchScenarioItemDeleteRequest
{
    Scenario scenario();

    List<String> itemKeys();
}
