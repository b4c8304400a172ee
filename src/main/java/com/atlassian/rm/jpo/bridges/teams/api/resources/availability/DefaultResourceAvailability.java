/*
 * Immutable availability period holding weekly hours, an optional title, and start and end times.
 * Its constructor takes boxed values so that missing input can be rejected.
 */
package com.atlassian.rm.jpo.bridges.teams.api.resources.availability;

import com.atlassian.rm.common.basics.validation.DataValidationException;

import java.util.Optional;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

public class DefaultResourceAvailability implements ResourceAvailability
{
    private final double weeklyHours;
    /**
     * Holds Optional.empty when the constructor got a null title, so callers never receive null
     * from getTitle.
     */
    private final Optional<String> title;
    private final long start;
    private final long end;

    /**
     * The title may be null; the other values may not.
     */
    public DefaultResourceAvailability(final Double weeklyHours, final String title, final Long start, final Long end)
            throws DataValidationException
    {
        // notNull checks each boxed argument before it is unboxed into a primitive field, so a
        // null weekly hours, start or end fails validation instead of unboxing.
        this.weeklyHours = notNull(weeklyHours);
        this.title = Optional.ofNullable(title);
        this.start = notNull(start);
        this.end = notNull(end);
    }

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
