/*
 * A scenario entity whose changed values sit in its description.
 */
package com.atlassian.rm.jpo.core.scenario.stage.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioStage extends ScenarioEntity
{
    ScenarioStageDescription getDescription();
}
