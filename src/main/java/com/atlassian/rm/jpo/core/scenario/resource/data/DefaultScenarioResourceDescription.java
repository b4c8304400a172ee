/*
 * Immutable holder of a resource's four scenario fields: weekly hours, join and leave dates as
 * Long values, and the list of availability periods. Each getter returns the field object it was
 * given, with no copying or checks. DefaultScenarioResource extends it to add keys and the
 * scenario type.
 */
package com.atlassian.rm.jpo.core.scenario.resource.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;

public class DefaultScenarioResourceDescription implements ScenarioResourceDescription
{
    private final ScenarioField<Double> weeklyHours;
    /**
     * Join and leave dates are plain Long values, and nothing here requires the join date to come
     * before the leave date.
     */
    private final ScenarioField<Long> joinDate;
    private final ScenarioField<Long> leaveDate;
    private final ScenarioField<List<ScenarioResourceAvailability>> availabilities;

    public DefaultScenarioResourceDescription(final ScenarioField<Double> weeklyHours, final ScenarioField<Long> joinDate,
                                              final ScenarioField<Long> leaveDate,
                                              final ScenarioField<List<ScenarioResourceAvailability>> availabilities)
    {
        this.weeklyHours = weeklyHours;
        this.joinDate = joinDate;
        this.leaveDate = leaveDate;
        this.availabilities = availabilities;
    }

    @Override
    public ScenarioField<Double> getWeeklyHours()
    {
        return weeklyHours;
    }

    @Override
    public ScenarioField<Long> getJoinDate()
    {
        return joinDate;
    }

    @Override
    public ScenarioField<Long> getLeaveDate()
    {
        return leaveDate;
    }

    @Override
    public ScenarioField<List<ScenarioResourceAvailability>> getAvailabilities()
    {
        return availabilities;
    }
}
