/*
 * Read-only data for a team membership. The weekly hours and both dates are optional. The
 * availabilities come as a plain list, and each availability has its own weekly hours and period.
 */
package com.atlassian.rm.teams.api.resource;

import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;

import java.util.List;
import java.util.Optional;

/**
 * A person's membership of a team: its weekly hours, availabilities and join and leave dates.
 */
public interface FullResourceDescription
{
    Optional<Double> getWeeklyHours();

    List<ResourceAvailability> getAvailabilities();

    Optional<Long> getJoinDate();

    Optional<Long> getLeaveDate();
}
