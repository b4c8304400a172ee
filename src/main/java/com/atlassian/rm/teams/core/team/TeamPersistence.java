/*
 * Stores and reads teams in the TEAMS_TEAM table through the shared QTeam instance, each call
 * inside its own databaseProvider.run. Rows become immutable Team records through fromTuple, which
 * get and getAll share.
 */
package com.atlassian.rm.teams.core.team;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;
import com.querydsl.core.Tuple;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.teams.core.team.schema.QTeam.TEAM;

@Component("com.atlassian.rm.teams.core.team.TeamPersistence")
public class TeamPersistence
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public TeamPersistence(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    public long insert(final TeamDescription description) throws Exception
    {
        // The generated id is read back as a long; an empty avatar URL is written as SQL NULL.
        return databaseProvider.run(connection -> databaseProvider.executeWithKey(connection, connection.query()
                .insert(TEAM)
                .set(TEAM.title(), description.getTitle())
                .set(TEAM.shareable(), description.isShareable())
                .set(TEAM.avatarUrl(), description.getAvatarUrl().orElse(null)), long.class));
    }

    public Optional<Team> get(final long id) throws Exception
    {
        // fetchOne gives null when no row has this id, and ofNullable makes that an empty Optional
        // without calling fromTuple.
        return databaseProvider.run(connection -> Optional.ofNullable(connection.query()
                .select(TEAM.getAllColumns()).from(TEAM).where(TEAM.id().eq(id)).fetchOne())
                .map(TeamPersistence::fromTuple));
    }

    public List<Team> getAll() throws Exception
    {
        // Teams are sorted by ascending id; Stream.toList returns a list the caller cannot modify.
        return databaseProvider.run(connection -> connection.query()
                .select(TEAM.getAllColumns()).from(TEAM).orderBy(TEAM.id().asc()).fetch()
                .stream().map(TeamPersistence::fromTuple).toList());
    }

    private static Team fromTuple(final Tuple tuple)
    {
        // The id is unboxed into a long, so the row must carry one. A NULL avatar becomes an empty
        // Optional and a NULL shareable becomes false.
        return new DefaultTeam(tuple.get(TEAM.id()), new DefaultTeamDescription(tuple.get(TEAM.title()),
                Optional.ofNullable(tuple.get(TEAM.avatarUrl())), Boolean.TRUE.equals(tuple.get(TEAM.shareable()))));
    }

    private record DefaultTeam(long id, TeamDescription description) implements Team
    {
        @Override
        public long getId()
        {
            return id;
        }

        @Override
        public TeamDescription getDescription()
        {
            return description;
        }
    }
}
