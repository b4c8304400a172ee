/*
 * Read side of a stage's only scenario field, its title.
 */
package com.atlassian.rm.jpo.core.scenario.stage.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public interface ScenarioStageDescription
{
    ScenarioField<String> getTitle();
}
