/*
 * Assembles a FullResourceDescription from four values. The defaults are empty Optionals and an
 * empty list, so an unset field never reads as null. Each setter overwrites one field and returns
 * the builder. build() places the current values in a new record. The record holds references, not
 * copies, so a list passed to setAvailabilities is shared with every description built from it.
 */
package com.atlassian.rm.teams.api.resource.data;

import com.atlassian.rm.teams.api.resource.FullResourceDescription;
import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;

import java.util.List;
import java.util.Optional;

public class DefaultFullResourceDescriptionBuilder
{
    private Optional<Double> weeklyHours = Optional.empty();
    /**
     * List.of() is immutable. A description built without calling setAvailabilities therefore
     * returns a list that throws UnsupportedOperationException if anyone tries to change it.
     */
    private List<ResourceAvailability> availabilities = List.of();
    private Optional<Long> joinDate = Optional.empty();
    private Optional<Long> leaveDate = Optional.empty();

    public static DefaultFullResourceDescriptionBuilder builder()
    {
        return new DefaultFullResourceDescriptionBuilder();
    }

    public DefaultFullResourceDescriptionBuilder setWeeklyHours(final Optional<Double> weeklyHours)
    {
        this.weeklyHours = weeklyHours;
        return this;
    }

    /**
     * The list is stored as given, not copied. A null argument is stored too, and
     * getAvailabilities would then return null.
     */
    public DefaultFullResourceDescriptionBuilder setAvailabilities(final List<ResourceAvailability> availabilities)
    {
        this.availabilities = availabilities;
        return this;
    }

    public DefaultFullResourceDescriptionBuilder setJoinDate(final Optional<Long> joinDate)
    {
        this.joinDate = joinDate;
        return this;
    }

    public DefaultFullResourceDescriptionBuilder setLeaveDate(final Optional<Long> leaveDate)
    {
        this.leaveDate = leaveDate;
        return this;
    }

    public FullResourceDescription build()
    {
        return new Description(weeklyHours, availabilities, joinDate, leaveDate);
    }

    private record Description(Optional<Double> weeklyHours, List<ResourceAvailability> availabilities,
            Optional<Long> joinDate, Optional<Long> leaveDate) implements FullResourceDescription
    {
        @Override
        public Optional<Double> getWeeklyHours()
        {
            return weeklyHours;
        }

        @Override
        public List<ResourceAvailability> getAvailabilities()
        {
            return availabilities;
        }

        @Override
        public Optional<Long> getJoinDate()
        {
            return joinDate;
        }

        @Override
        public Optional<Long> getLeaveDate()
        {
            return leaveDate;
        }
    }
}
