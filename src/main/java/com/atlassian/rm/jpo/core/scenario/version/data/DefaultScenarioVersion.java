/*
 * Holds one scenario version: its item key, scenario type, optional project id and description
 * values. The item key and project id can be replaced through setters, while the type and
 * description are fixed when the object is constructed.
 */
package com.atlassian.rm.jpo.core.scenario.version.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

import java.util.Optional;

/**
 * Default implementation of {@link ScenarioVersion}.
 */
public class DefaultScenarioVersion implements ScenarioVersion {
    /**
     * Not final, because setItemKey replaces it.
     */
    private String itemKey;
    private final ScenarioType scenarioType;
    /**
     * Stored exactly as passed in; neither the constructor nor the setter checks it for null.
     */
    private Optional<Long> projectId;
    private final ScenarioVersionDescription description;

    public DefaultScenarioVersion(String itemKey, ScenarioType scenarioType, Optional<Long> projectId, ScenarioVersionDescription description) {
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
        this.projectId = projectId;
        this.description = description;
    }

    @Override
    public String getItemKey() {
        return itemKey;
    }

    @Override
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    @Override
    public ScenarioType getScenarioType() {
        return scenarioType;
    }

    @Override
    public Optional<Long> getProjectId() {
        return projectId;
    }

    @Override
    public void setProjectId(Optional<Long> projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns the description passed to the constructor; the interface method is named getValues.
     */
    @Override
    public ScenarioVersionDescription getValues() {
        return description;
    }
}
