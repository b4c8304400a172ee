/*
 * Read side of a resource's scenario fields: weekly hours, join and leave dates, and availability
 * periods, each wrapped in a ScenarioField.
 */
package com.atlassian.rm.jpo.core.scenario.resource.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;

public interface ScenarioResourceDescription
{
    ScenarioField<Double> getWeeklyHours();

    ScenarioField<Long> getJoinDate();

    ScenarioField<Long> getLeaveDate();

    ScenarioField<List<ScenarioResourceAvailability>> getAvailabilities();
}
