/*
 * Adds the title, description and color display fields to a scenario.
 */
package com.atlassian.rm.jpo.basics.scenario;

public interface ScenarioDescription extends Scenario
{
    String getTitle();

    String getDescription();

    String getColor();
}
