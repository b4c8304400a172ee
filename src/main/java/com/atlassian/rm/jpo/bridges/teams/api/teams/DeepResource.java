/*
 * Read view of one resource joined with its full Person, as TeamServiceBridge00 assembles it.
 * Weekly hours and both dates may be absent, while availabilities is always a list, which may be
 * empty.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.ResourceAvailability;

import java.util.List;
import java.util.Optional;

/**
 * A person's membership of a team, with the person.
 */
public interface DeepResource
{
    long getId();

    Person getPerson();

    Optional<Double> getWeeklyHours();

    Optional<Long> getJoinDate();

    Optional<Long> getLeaveDate();

    List<ResourceAvailability> getAvailabilities();
}
