/*
 * Minimal scenario identity: its own id and its plan's id.
 */
package com.atlassian.rm.jpo.basics.scenario;

public interface Scenario
{
    long getScenarioId();

    long getPlanId();
}
