/*
 * Describes a resource to create by team id and person id, with optional weekly hours, optional
 * join and leave dates, and a list of availability periods.
 */
package com.atlassian.rm.jpo.bridges.teams.api.resources;

import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.ResourceAvailability;

import java.util.List;
import java.util.Optional;

/**
 * A new resource: an existing person in an existing team.
 */
public interface CreateResourceRequest
{
    long getTeamId();

    long getPersonId();

    Optional<Double> getWeeklyHours();

    List<ResourceAvailability> getAvailabilities();

    Optional<Long> getJoinDate();

    Optional<Long> getLeaveDate();
}
