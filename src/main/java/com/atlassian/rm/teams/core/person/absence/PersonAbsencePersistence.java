/*
 * Stores and reads the absences of persons in the absence table, with every query going through
 * the shared ABSENCE path. Methods that take a ConnectionAdapter run on the caller's connection,
 * so they can sit in the caller's transaction. Only delete opens its own connection, through
 * DatabaseProvider.run. Rows come back as Absence records, which serve both absence interfaces.
 */
package com.atlassian.rm.teams.core.person.absence;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.teams.api.person.absence.PersonAbsence;
import com.querydsl.core.Tuple;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.teams.core.person.schema.QPersonAbsence.ABSENCE;

@Component("com.atlassian.rm.teams.core.person.absence.PersonAbsencePersistence")
public class PersonAbsencePersistence
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public PersonAbsencePersistence(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    /**
     * The id of the new absence; the id the absence carries is not used.
     */
    public long createAbsence(final ConnectionAdapter connection, final long personId, final PersonAbsence absence)
    {
        // executeWithKey returns the generated key as a long; an absent title is stored as SQL
        // NULL.
        return databaseProvider.executeWithKey(connection, connection.query().insert(ABSENCE)
                .set(ABSENCE.personId(), personId)
                .set(ABSENCE.title(), absence.getTitle().orElse(null))
                .set(ABSENCE.start(), absence.getStart())
                .set(ABSENCE.end(), absence.getEnd()), long.class);
    }

    public List<PersonAbsence> getForPerson(final ConnectionAdapter connection, final long personId)
    {
        // Results are ordered by absence id; a person with no absences gives an empty list.
        return connection.query().select(ABSENCE.getAllColumns()).from(ABSENCE)
                .where(ABSENCE.personId().eq(personId)).orderBy(ABSENCE.id().asc()).fetch()
                .stream().map(PersonAbsencePersistence::fromTuple).toList();
    }

    public boolean delete(final long absenceId) throws Exception
    {
        // True only when at least one row matched the id.
        return databaseProvider.run(connection ->
                connection.query().delete(ABSENCE).where(ABSENCE.id().eq(absenceId)).execute() > 0);
    }

    /**
     * Replaces the person's absences with these.
     */
    public void set(final ConnectionAdapter connection, final long personId, final List<PersonAbsence> absences)
    {
        // The delete must come first, because inserting first would let this delete remove the new
        // rows too. An empty list leaves the person with no absences. Nothing here makes the two
        // steps atomic, so that rests on the caller's connection.
        deleteForPerson(connection, personId);
        for (final PersonAbsence absence : absences)
        {
            createAbsence(connection, personId, absence);
        }
    }

    public long deleteForPerson(final ConnectionAdapter connection, final long personId)
    {
        // Returns how many rows were removed, which is zero when the person had none.
        return connection.query().delete(ABSENCE).where(ABSENCE.personId().eq(personId)).execute();
    }

    private static PersonAbsence fromTuple(final Tuple tuple)
    {
        // The id, start and end columns unbox to long, so a NULL in any of them would throw; a
        // NULL title becomes an empty Optional.
        return new Absence(tuple.get(ABSENCE.id()), Optional.ofNullable(tuple.get(ABSENCE.title())),
                tuple.get(ABSENCE.start()), tuple.get(ABSENCE.end()));
    }

    /**
     * An absence of the teams side, also handed to the planning side as its own kind.
     */
    public record Absence(long id, Optional<String> title, long start, long end)
            implements PersonAbsence, com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence
    {
        @Override
        public long getId()
        {
            return id;
        }

        @Override
        public Optional<String> getTitle()
        {
            return title;
        }

        @Override
        public long getStart()
        {
            return start;
        }

        @Override
        public long getEnd()
        {
            return end;
        }
    }
}
