/*
 * Static helpers that copy availability periods between the planning side's bridge type and the
 * teams side's API type, field by field. Weekly hours, title, start and end carry over, so a round
 * trip gives equal values.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.resources.availability;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.DefaultResourceAvailability;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.ResourceAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts availabilities between the planning side's bridge type and the teams side's API type.
 */
public final class AvailabilityConverter
{
    /**
     * Private, so the class serves only as a holder for the static methods.
     */
    private AvailabilityConverter()
    {
    }

    public static List<com.atlassian.rm.teams.api.resource.availability.ResourceAvailability> convertToApiEntity(
            final List<ResourceAvailability> availabilities)
    {
        // Passes the Optional title straight through, and returns an unmodifiable list whose order
        // matches the input; an empty input gives an empty list.
        return availabilities.stream()
                .<com.atlassian.rm.teams.api.resource.availability.ResourceAvailability>map(availability ->
                        new com.atlassian.rm.teams.api.resource.data.DefaultResourceAvailability(
                                availability.getWeeklyHours(), availability.getTitle(),
                                availability.getStart(), availability.getEnd()))
                .toList();
    }

    public static List<ResourceAvailability> convertToBridgeEntity(
            final List<com.atlassian.rm.teams.api.resource.availability.ResourceAvailability> availabilities)
            throws DataValidationException
    {
        // Uses a loop rather than a stream because the DefaultResourceAvailability constructor
        // throws the checked DataValidationException, which a map lambda cannot throw.
        final List<ResourceAvailability> converted = new ArrayList<>();
        for (final com.atlassian.rm.teams.api.resource.availability.ResourceAvailability availability : availabilities)
        {
            // Unwraps the title to null because the constructor takes a nullable String and wraps
            // it again; for example, an empty title becomes null here and Optional.empty in the
            // result.
            converted.add(new DefaultResourceAvailability(availability.getWeeklyHours(),
                    availability.getTitle().orElse(null), availability.getStart(), availability.getEnd()));
        }
        return converted;
    }
}
