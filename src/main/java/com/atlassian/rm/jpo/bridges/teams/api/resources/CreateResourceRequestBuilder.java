/*
 * Collects the fields of a resource creation request through chained setters and turns them into a
 * CreateResourceRequest. The request returned by build() is an anonymous inner class, so each
 * getter reads the builder's field at the moment it is called rather than a copy. A setter called
 * after build() therefore changes what an already built request returns. Fields that are never set
 * keep Java defaults: zero for the two ids and null, not Optional.empty(), for the Optional and
 * List fields.
 */
package com.atlassian.rm.jpo.bridges.teams.api.resources;

import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.ResourceAvailability;

import java.util.List;
import java.util.Optional;

public class CreateResourceRequestBuilder
{
    private long teamId;
    private long personId;
    /**
     * Stays null unless setWeeklyHours is called, so callers of getWeeklyHours cannot rely on
     * getting an Optional.
     */
    private Optional<Double> weeklyHours;
    private List<ResourceAvailability> availabilities;
    private Optional<Long> joinDate;
    private Optional<Long> leaveDate;

    public CreateResourceRequestBuilder setTeamId(final long teamId)
    {
        this.teamId = teamId;
        return this;
    }

    public CreateResourceRequestBuilder setPersonId(final long personId)
    {
        this.personId = personId;
        return this;
    }

    public CreateResourceRequestBuilder setWeeklyHours(final Optional<Double> weeklyHours)
    {
        this.weeklyHours = weeklyHours;
        return this;
    }

    public CreateResourceRequestBuilder setAvailabilities(final List<ResourceAvailability> availabilities)
    {
        this.availabilities = availabilities;
        return this;
    }

    public CreateResourceRequestBuilder setJoinDate(final Optional<Long> joinDate)
    {
        this.joinDate = joinDate;
        return this;
    }

    public CreateResourceRequestBuilder setLeaveDate(final Optional<Long> leaveDate)
    {
        this.leaveDate = leaveDate;
        return this;
    }

    /**
     * May be called more than once; every request built this way shares this builder's state.
     */
    public CreateResourceRequest build()
    {
        return new CreateResourceRequest()
        {
            @Override
            public long getTeamId()
            {
                return teamId;
            }

            @Override
            public long getPersonId()
            {
                return personId;
            }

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
        };
    }
}
