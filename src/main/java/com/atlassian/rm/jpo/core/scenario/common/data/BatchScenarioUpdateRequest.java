/*
 * Generic over the description type D; DefaultBatchScenarioUpdateRequest is the record form of
 * this contract.
 */
package com.atlassian.rm.jpo.core.scenario.common.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

/**
 * The same description applied to every item key given.
 */
public interface BatchScenarioUpdateRequest<D>
{
    Scenario scenario();

    D description();

    List<String> itemKeys();
}
