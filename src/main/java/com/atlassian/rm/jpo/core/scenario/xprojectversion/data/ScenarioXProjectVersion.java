/*
 * A scenario entity whose values expose at least the cross-project version name.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioXProjectVersion extends ScenarioEntity
{
    ScenarioXProjectVersionDescription getValues();
}
