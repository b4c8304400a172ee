/*
 * A scenario version with a settable item key and optional project id, plus its description
 * values.
 */
package com.atlassian.rm.jpo.core.scenario.version.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

import java.util.Optional;

public interface ScenarioVersion extends ScenarioEntity
{
    void setItemKey(String itemKey);

    Optional<Long> getProjectId();

    void setProjectId(Optional<Long> projectId);

    ScenarioVersionDescription getValues();
}
