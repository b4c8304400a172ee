/*
 * A scenario plus the description, of type D, of one item to add.
 */
package com.atlassian.rm.jpo.core.scenario.common.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

public interface ScenarioAddRequest<D>
{
    Scenario scenario();

    D description();
}
