/*
 * The record form of ResourceAvailability. The getters return the components unchanged, and the
 * constructor stores its values as given, without checking that start comes before end.
 */
package com.atlassian.rm.teams.api.resource.data;

import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;

import java.util.Optional;

public record DefaultResourceAvailability(double weeklyHours, Optional<String> title, long start, long end)
        implements ResourceAvailability
{
    @Override
    public double getWeeklyHours()
    {
        return weeklyHours;
    }

    @Override
    public Optional<String> getTitle()
    {
        return title;
    }

    @Override
    public long getStart()
    {
        return start;
    }

    @Override
    public long getEnd()
    {
        return end;
    }
}
