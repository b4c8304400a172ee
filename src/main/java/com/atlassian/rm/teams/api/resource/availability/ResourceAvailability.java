/*
 * One period of a resource's availability: its weekly hours and an optional title.
 */
package com.atlassian.rm.teams.api.resource.availability;

import java.util.Optional;

/**
 * The weekly hours of a resource from start to end (epoch milliseconds).
 */
public interface ResourceAvailability
{
    double getWeeklyHours();

    Optional<String> getTitle();

    long getStart();

    long getEnd();
}
