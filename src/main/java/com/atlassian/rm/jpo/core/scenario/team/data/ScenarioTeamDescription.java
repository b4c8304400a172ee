/*
 * Lists a team's planning attributes, such as title, velocity, weekly hours, iteration length and
 * excluded sprints, each wrapped in a ScenarioField so a value can be given or left unchanged.
 */
package com.atlassian.rm.jpo.core.scenario.team.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;

public interface ScenarioTeamDescription
{
    ScenarioField<String> getTitle();

    ScenarioField<String> getAvatar();

    ScenarioField<String> getSchedulingMode();

    ScenarioField<Double> getVelocity();

    ScenarioField<Double> getWeeklyHours();

    ScenarioField<Long> getIterationLength();

    ScenarioField<Long> getIssueSource();

    ScenarioField<List<Long>> getExcludedSprints();

    ScenarioField<String> getCapacityMeasurement();
}
