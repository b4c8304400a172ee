/*
 * Writes and reads resources with their availabilities, two tables linked by the availability's
 * resource id. insert takes the caller's connection, so it runs in whatever transaction the
 * service opened. getForTeams opens its own connection through DatabaseProvider.run and issues
 * both of its queries on that one connection. DefaultResource is the plain record returned by
 * reads and by DefaultResourceService.createPersonAndResource.
 */
package com.atlassian.rm.teams.core.resource;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.teams.api.resource.FullResourceDescription;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;
import com.atlassian.rm.teams.api.resource.data.DefaultFullResourceDescriptionBuilder;
import com.atlassian.rm.teams.api.resource.data.DefaultResourceAvailability;
import com.querydsl.core.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.teams.core.resource.schema.QResource.RESOURCE;
import static com.atlassian.rm.teams.core.resource.schema.QResourceAvailability.AVAILABILITY;

@Component("com.atlassian.rm.teams.core.resource.ResourcePersistence")
public class ResourcePersistence
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public ResourcePersistence(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    /**
     * The id of the new resource, stored with its availabilities.
     */
    public long insert(final ConnectionAdapter connection, final long teamId, final long personId,
            final FullResourceDescription description)
    {
        // executeWithKey returns the generated id, which the availability rows below need, so the
        // resource row has to go in first; an absent weekly hours, join date or leave date is
        // stored as NULL.
        final long id = databaseProvider.executeWithKey(connection, connection.query().insert(RESOURCE)
                .set(RESOURCE.teamId(), teamId)
                .set(RESOURCE.personId(), personId)
                .set(RESOURCE.weeklyHours(), description.getWeeklyHours().orElse(null))
                .set(RESOURCE.joinDate(), description.getJoinDate().orElse(null))
                .set(RESOURCE.leaveDate(), description.getLeaveDate().orElse(null)), long.class);
        // One insert per availability, each tied to the new id; an empty list stores the resource
        // alone.
        for (final ResourceAvailability availability : description.getAvailabilities())
        {
            connection.query().insert(AVAILABILITY)
                    .set(AVAILABILITY.resourceId(), id)
                    .set(AVAILABILITY.weeklyHours(), availability.getWeeklyHours())
                    .set(AVAILABILITY.title(), availability.getTitle().orElse(null))
                    .set(AVAILABILITY.start(), availability.getStart())
                    .set(AVAILABILITY.end(), availability.getEnd())
                    .execute();
        }
        return id;
    }

    public List<Resource<FullResourceDescription>> getForTeams(final Set<Long> teamIds) throws Exception
    {
        return databaseProvider.run(connection ->
        {
            // Availabilities are loaded first into a map keyed by resource id, so the resource
            // query can attach them without running a query per resource.
            final Map<Long, List<ResourceAvailability>> availabilities = new HashMap<>();
            // Joining RESOURCE limits the rows to resources of the requested teams; ordering by
            // availability id keeps each list in id order.
            for (final Tuple tuple : connection.query().select(AVAILABILITY.getAllColumns()).from(AVAILABILITY)
                    .join(RESOURCE).on(RESOURCE.id().eq(AVAILABILITY.resourceId()))
                    .where(RESOURCE.teamId().in(teamIds)).orderBy(AVAILABILITY.id().asc()).fetch())
            {
                // For example, availabilities 10 and 12 of resource 5 and availability 11 of
                // resource 7 give {5: [10, 12], 7: [11]}.
                availabilities.computeIfAbsent(tuple.get(AVAILABILITY.resourceId()), id -> new ArrayList<>())
                        .add(new DefaultResourceAvailability(tuple.get(AVAILABILITY.weeklyHours()),
                                Optional.ofNullable(tuple.get(AVAILABILITY.title())),
                                tuple.get(AVAILABILITY.start()), tuple.get(AVAILABILITY.end())));
            }
            // Resources come back in resource id order; a resource with no availability rows gets
            // List.of(), and a NULL weekly hours or date becomes an empty Optional.
            return connection.query().select(RESOURCE.getAllColumns()).from(RESOURCE)
                    .where(RESOURCE.teamId().in(teamIds)).orderBy(RESOURCE.id().asc()).fetch().stream()
                    .<Resource<FullResourceDescription>>map(tuple -> new DefaultResource(tuple.get(RESOURCE.id()),
                            tuple.get(RESOURCE.teamId()), tuple.get(RESOURCE.personId()),
                            DefaultFullResourceDescriptionBuilder.builder()
                                    .setWeeklyHours(Optional.ofNullable(tuple.get(RESOURCE.weeklyHours())))
                                    .setAvailabilities(availabilities.getOrDefault(tuple.get(RESOURCE.id()), List.of()))
                                    .setJoinDate(Optional.ofNullable(tuple.get(RESOURCE.joinDate())))
                                    .setLeaveDate(Optional.ofNullable(tuple.get(RESOURCE.leaveDate())))
                                    .build()))
                    .toList();
        });
    }

    /**
     * Plain holder of a resource's ids and description, with the getters that Resource needs.
     */
    public record DefaultResource(long id, long teamId, long personId, FullResourceDescription description)
            implements Resource<FullResourceDescription>
    {
        @Override
        public long getId()
        {
            return id;
        }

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
        public FullResourceDescription getDescription()
        {
            return description;
        }
    }
}
