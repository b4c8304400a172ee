/*
 * Getters for a version's title, text, start and end dates, delta and cross-project version, each
 * wrapped as a ScenarioField that can be left unchanged.
 */
package com.atlassian.rm.jpo.core.scenario.version.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

/**
 * A release of one project; the cross-project version is given by its item key.
 */
public interface ScenarioVersionDescription
{
    ScenarioField<String> getTitle();

    ScenarioField<String> getDescription();

    ScenarioField<Long> getStartDate();

    ScenarioField<Long> getDelta();

    ScenarioField<Long> getEndDate();

    ScenarioField<String> getXProjectVersion();
}
