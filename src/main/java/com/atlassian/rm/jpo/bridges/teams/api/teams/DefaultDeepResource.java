/*
 * Immutable DeepResource that validates each argument as it is stored. Optional arguments must
 * themselves be non-null: absence is shown by Optional.empty, not by null. TeamServiceBridge00
 * builds one of these for each resource it matches to a team.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.ResourceAvailability;

import java.util.List;
import java.util.Optional;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

public class DefaultDeepResource implements DeepResource
{
    private final long id;
    private final Person person;
    private final Optional<Double> weeklyHours;
    private final Optional<Long> joinDate;
    private final Optional<Long> leaveDate;
    private final List<ResourceAvailability> availabilities;

    /**
     * Takes the id boxed so that a null id can be rejected before it is unboxed into the primitive
     * field.
     */
    public DefaultDeepResource(final Long id, final Person person, final Optional<Double> weeklyHours,
            final Optional<Long> joinDate, final Optional<Long> leaveDate,
            final List<ResourceAvailability> availabilities) throws DataValidationException
    {
        this.id = notNull(id);
        // Rejects a missing person, so a resource whose person could not be looked up makes
        // construction fail with DataValidationException rather than yield a resource without a
        // person.
        this.person = notNull(person);
        // Here the Optional wrapper itself is checked; an empty Optional passes.
        this.weeklyHours = notNull(weeklyHours);
        this.joinDate = notNull(joinDate);
        this.leaveDate = notNull(leaveDate);
        // An empty list passes; only a null list is rejected.
        this.availabilities = notNull(availabilities);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public Person getPerson()
    {
        return person;
    }

    @Override
    public Optional<Double> getWeeklyHours()
    {
        return weeklyHours;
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

    @Override
    public List<ResourceAvailability> getAvailabilities()
    {
        return availabilities;
    }
}
