/*
 * Stores and reads person rows through QueryDSL, and joins them with absences and abilities that
 * come from separate persistence objects. Most public operations come in pairs: one opens a
 * connection through databaseProvider.run and hands it to an overload that takes a
 * ConnectionAdapter, so callers that already hold a connection can reuse it. Reads select every
 * column of the select projection and turn each row into a Person through
 * TupleToPersonTransformer, and the "deep" reads also query absences and abilities for each row.
 * Many lookups go through the private findPersons helper, which keeps only rows with a non-null
 * Jira user id and lets each caller add filters, limits or ordering through a callback.
 */
package com.atlassian.rm.teams.core.person.sql;

import com.atlassian.rm.common.basics.persistence.PersistenceException;
import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.ability.Ability;
import com.atlassian.rm.teams.api.common.TeamManagementEntityNotAvailableException;
import com.atlassian.rm.teams.api.person.FullPersonDescription;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.UpdatePersonRequest;
import com.atlassian.rm.teams.api.person.absence.PersonAbsence;
import com.atlassian.rm.teams.core.ability.AbilityPersistence;
import com.atlassian.rm.teams.core.base.sql.AbstractQueryDslPersistence;
import com.atlassian.rm.teams.core.common.schema.tables.PersonSchema;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import com.atlassian.rm.teams.core.person.absence.PersonAbsencePersistence;
import com.atlassian.rm.teams.core.person.schema.QPerson;
import com.atlassian.rm.teams.core.person.schema.QPersonFactory;
import com.atlassian.rm.teams.core.person.schema.QPersonForSelect;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.querydsl.core.Tuple;
import com.querydsl.sql.SQLQuery;
import com.querydsl.sql.dml.SQLInsertClause;
import com.querydsl.sql.dml.SQLUpdateClause;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name is set explicitly to the fully qualified class name instead of the default name
 * Spring would derive.
 */
@Component("com.atlassian.rm.teams.core.person.sql.QueryDslPersonPersistence")
public class QueryDslPersonPersistence
    extends AbstractQueryDslPersistence<PersonSchema, QPerson, Person<String, GeneralPersonDescription<String>>>
    implements PersonPersistence
{
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryDslPersonPersistence.class);

    private final DatabaseProvider databaseProvider;
    /**
     * Supplies both the writable table (QPerson) used in where clauses, inserts and updates, and
     * the select projection (QPersonForSelect) whose columns are fetched and read back from
     * tuples.
     */
    private final QPersonFactory persons;
    private final PersonDeletePersistence deletePersistence;
    private final PersonAbsencePersistence personAbsencePersistence;
    private final AbilityPersistence abilityPersistence;

    @Autowired
    public QueryDslPersonPersistence(
        TransactionHandler transactionHandler,
        DatabaseProvider databaseProvider,
        QPersonFactory persons,
        PersonDeletePersistence deletePersistence,
        PersonAbsencePersistence personAbsencePersistence,
        AbilityPersistence abilityPersistence)
    {
        // The base class gets the same factory, which its inherited helpers such as exists,
        // applyPagination and getTable-related logic rely on.
        super(transactionHandler, persons);
        this.databaseProvider = databaseProvider;
        this.persons = persons;
        this.deletePersistence = deletePersistence;
        this.personAbsencePersistence = personAbsencePersistence;
        this.abilityPersistence = abilityPersistence;
    }

    @Override
    public long insertVirtualUser(GeneralPersonDescription<Void> personDescription) throws Exception
    {
        // The returned value is the generated key of the new row, produced by the connection
        // overload below.
        return databaseProvider.run(connection -> insertVirtualUser(connection, personDescription));
    }

    @Override
    public long createAbsence(long personId, PersonAbsence absence) throws Exception
    {
        // Absence creation is handed entirely to personAbsencePersistence on a freshly opened
        // connection.
        return databaseProvider.run(connection -> personAbsencePersistence.createAbsence(connection, personId, absence));
    }

    @Override
    public long insertVirtualUser(ConnectionAdapter connection, GeneralPersonDescription<Void> personDescription)
        throws Exception
    {
        try
        {
            final QPerson person = persons.table();

            SQLInsertClause insert = connection.query().insert(person);
            // The title is read unconditionally, so a description without a title fails here, and
            // that failure is rethrown as a PersistenceException by the catch below.
            insert.set(person.title(), personDescription.getTitle().get());
            // The avatar column is only included in the insert when a value is given; otherwise
            // the statement leaves it unset.
            if (personDescription.getAvatarUrl().isPresent())
            {
                insert.set(person.avatarUrl(), personDescription.getAvatarUrl().get());
            }
            // executeWithKey runs the insert on the caller's connection and returns the generated
            // id as a long.
            return databaseProvider.executeWithKey(connection, insert, long.class);
        }
        catch (Exception e)
        {
            // Every failure, including a missing title, is wrapped with its original message and
            // cause.
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public long insertJiraUser(GeneralPersonDescription<String> personDescription) throws Exception
    {
        return databaseProvider.run(connection -> insertJiraUser(connection, personDescription));
    }

    @Override
    public long insertJiraUser(ConnectionAdapter connection, GeneralPersonDescription<String> personDescription)
        throws Exception
    {
        try
        {
            final QPerson person = persons.table();

            SQLInsertClause insert = connection.query().insert(person);
            // Only the Jira user id column is written; title and avatar stay unset for Jira-linked
            // persons.
            insert.set(person.jiraUserId(), personDescription.getJiraUser().get());
            return databaseProvider.executeWithKey(connection, insert, long.class);
        }
        catch (Exception e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public Optional<Person<String, GeneralPersonDescription<String>>> get(long id) throws Exception
    {
        return databaseProvider.run(connection -> get(connection, id));
    }

    @Override
    public Optional<Person<String, GeneralPersonDescription<String>>> get(ConnectionAdapter connection, long id)
        throws Exception
    {
        try
        {
            final QPerson person = persons.table();
            final QPersonForSelect personForSelect = persons.tableForSelect();

            // fetchOne yields null when no row has this id, which becomes Optional.empty below.
            final Tuple tuple = connection.query()
                .select(personForSelect.getAllColumns())
                .from(person)
                .where(person.id().eq(id))
                .fetchOne();

            if (tuple != null)
            {
                // The id passed in is used as the person id instead of reading it back from the
                // tuple.
                return Optional.of(TupleToPersonTransformer.fromTuple(id, tuple, personForSelect));
            }
            return Optional.empty();
        }
        catch (Exception exception)
        {
            throw new PersistenceException(exception.getMessage(), exception);
        }
    }

    @Override
    public Optional<Person<String, FullPersonDescription<String>>> getDeepPerson(long id) throws Exception
    {
        // Reuses the batch lookup with a one-element set, so an unknown id simply leaves the map
        // without that key.
        ImmutableMap<Long, Person<String, FullPersonDescription<String>>> deepPersons =
            getDeepPersons(new HashSet<>(Arrays.asList(id)));

        if (!deepPersons.containsKey(id))
        {
            return Optional.empty();
        }
        return Optional.of(deepPersons.get(id));
    }

    @Override
    public ImmutableMap<Long, Person<String, FullPersonDescription<String>>> getDeepPersons(final Set<Long> ids)
        throws Exception
    {
        // An empty id set returns at once, without opening a connection or building an empty IN
        // clause.
        if (ids.isEmpty())
        {
            return ImmutableMap.of();
        }

        return (databaseProvider.run(connection ->
        {
            final Map<Long, Person<String, FullPersonDescription<String>>> deepPersons = new HashMap<>();

            final QPerson person = persons.table();
            final QPersonForSelect personForSelect = persons.tableForSelect();

            // One query loads all matching person rows; ids with no row are missing from the
            // result map instead of causing an error.
            final List<Tuple> tuples = connection.query()
                .select(personForSelect.getAllColumns())
                .from(person)
                .where(person.id().in(ids))
                .fetch();

            // Each row then triggers two more queries on the same connection, one for absences and
            // one for abilities, so 3 found ids cost 1 + 2 × 3 = 7 queries.
            for (Tuple tuple : tuples)
            {
                final long id = tuple.get(personForSelect.id());
                final List<PersonAbsence> absences = personAbsencePersistence.getForPerson(connection, id);
                final List<Ability> abilities = abilityPersistence.getForPerson(connection, id);
                deepPersons.put(id, TupleToPersonTransformer.createDeepFromTuple(id, tuple, personForSelect, absences, abilities));
            }

            // The map is built in a HashMap, so the returned map's iteration order does not follow
            // the ids or the row order.
            return ImmutableMap.copyOf(deepPersons);
        }));
    }

    @Override
    public Collection<Person<String, GeneralPersonDescription<String>>> findAll(Set<Long> ids)
        throws Exception
    {
        if (ids.isEmpty())
        {
            // Empty input yields a new, modifiable empty list without touching the database.
            return new LinkedList<>();
        }

        return (databaseProvider.run(connection ->
        {
            final Collection<Person<String, GeneralPersonDescription<String>>> generalPersons = new LinkedList<>();

            final QPerson person = persons.table();
            final QPersonForSelect personForSelect = persons.tableForSelect();

            final List<Tuple> tuples = connection.query()
                .select(personForSelect.getAllColumns())
                .from(person)
                .where(person.id().in(ids))
                .fetch();

            for (Tuple tuple : tuples)
            {
                generalPersons.add(readGeneralPersonTuple(personForSelect, tuple));
            }
            return generalPersons;
        }));
    }

    /**
     * Builds a full person from one row: reads its id from the tuple, then loads that person's
     * absences and abilities on the given connection.
     */
    private Person<String, FullPersonDescription<String>> readPersonTuple(ConnectionAdapter connection,
        QPersonForSelect personForSelect, Tuple tuple) throws Exception
    {
        final long id = tuple.get(personForSelect.id());
        final List<PersonAbsence> absences = personAbsencePersistence.getForPerson(connection, id);
        final List<Ability> abilities = abilityPersistence.getForPerson(connection, id);
        return TupleToPersonTransformer.createDeepFromTuple(id, tuple, personForSelect, absences, abilities);
    }

    /**
     * Builds a general person from the row alone, with no extra queries.
     */
    private Person<String, GeneralPersonDescription<String>> readGeneralPersonTuple(QPersonForSelect personForSelect,
        Tuple tuple) throws Exception
    {
        final long id = tuple.get(personForSelect.id());
        return TupleToPersonTransformer.fromTuple(id, tuple, personForSelect);
    }

    @Override
    public Collection<Person<String, FullPersonDescription<String>>> findAllFull(int page, int size)
        throws Exception
    {
        // This reader opens its own connection through databaseProvider.run for every row,
        // separate from the connection that runs the paged query, so a page of 20 rows means 20
        // further run calls, each with two queries.
        TupleReader<FullPersonDescription<String>> tupleReader = (personForSelect, tuple) ->
            databaseProvider.run(connection -> readPersonTuple(connection, personForSelect, tuple));

        return findAllTupleReader(page, size, tupleReader);
    }

    @Override
    public Collection<Person<String, GeneralPersonDescription<String>>> findAll(int page, int size)
        throws Exception
    {
        // General persons need no connection, so the plain tuple reader is passed as a method
        // reference.
        return findAllTupleReader(page, size, this::readGeneralPersonTuple);
    }

    /**
     * Generic over the description type, so full and general paging share one query and differ
     * only in how each row becomes a Person.
     */
    private <P extends GeneralPersonDescription<String>> Collection<Person<String, P>> findAllTupleReader(
        int page, int size, TupleReader<P> tupleReader) throws Exception
    {
        return (databaseProvider.run(connection ->
        {
            final QPerson person = persons.table();
            final QPersonForSelect personForSelect = persons.tableForSelect();

            SQLQuery<Tuple> baseQuery = connection.query()
                .select(personForSelect.getAllColumns())
                .from(person);

            // Paging is applied by the inherited applyPagination, which also receives the table,
            // before any row is fetched.
            final SQLQuery<Tuple> paginatedBaseQuery = applyPagination(baseQuery, page, size, person);

            final List<Tuple> tuples = paginatedBaseQuery.fetch();

            // Rows are converted in the order the paged query returns them, and the list is
            // pre-sized to the fetched row count.
            final List<Person<String, P>> people = Lists.newArrayListWithExpectedSize(tuples.size());

            for (Tuple tuple : tuples)
            {
                people.add(tupleReader.read(personForSelect, tuple));

            }
            return people;
        }));
    }

    @Override
    public boolean delete(long id) throws Exception
    {
        // Deletion is handled entirely by deletePersistence, which opens its own connection in
        // this overload.
        return deletePersistence.delete(id);
    }

    @Override
    public boolean delete(long id, ConnectionAdapter connection) throws Exception
    {
        // Same delegation, but the caller's connection is passed so the delete can share its
        // transaction.
        return deletePersistence.delete(id, connection);
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getAllPersons() throws Exception
    {
        // No extra condition is added, but findPersons still excludes rows with a null Jira user
        // id, so only Jira-linked persons are returned.
        return findPersons((sqlQuery, person) -> {
            // nothing to do here
        });
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getAllPersons(int maxResults)
        throws Exception
    {
        // Caps the number of rows; no ordering is added, so which rows fill the limit is left to
        // the database.
        return findPersons((sqlQuery, person) -> sqlQuery.limit(maxResults));
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getPersons(final Set<Long> ids)
        throws Exception
    {
        // An empty set returns an empty map without querying, instead of running an empty IN
        // clause.
        if (ids.isEmpty())
        {
            return ImmutableMap.of();
        }
        return findPersons((sqlQuery, person) -> sqlQuery.where(person.id().in(ids)));
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> findPersons(String query)
        throws Exception
    {
        // Case-insensitive substring match on the title, so "ann" matches "Joanna"; rows without a
        // Jira user id are still excluded.
        return findPersons((sqlQuery, person) -> sqlQuery.where(person.title().containsIgnoreCase(query)));
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> findPersons(String query,
        Set<Long> excludedIds, int maxResults) throws Exception
    {
        return findPersons((sqlQuery, person) ->
        {
            sqlQuery.where(person.title().containsIgnoreCase(query));
            // An empty exclusion set adds no condition at all rather than an empty NOT IN list.
            if (!excludedIds.isEmpty())
            {
                sqlQuery.where(person.id().notIn(excludedIds));
            }
            // The limit applies after both filters, so excluded ids never use up result slots.
            sqlQuery.limit(maxResults);
        });
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getPersonsByJiraUserIds(
        final Set<String> jiraUserIds) throws Exception
    {
        if (jiraUserIds.isEmpty())
        {
            return ImmutableMap.of();
        }
        // Sorting by id matters because extractPersonsFromTuples keeps row order in a
        // LinkedHashMap and ImmutableMap.copyOf keeps that order, so the returned map iterates by
        // ascending id.
        return findPersons((sqlQuery, person) ->
            sqlQuery.where(person.jiraUserId().in(jiraUserIds)).orderBy(person.id().asc()));
    }

    @Override
    public void insertJiraUserIds(final ConnectionAdapter connection, final Set<String> jiraUserIds)
        throws Exception
    {
        // Nothing is queried or inserted for an empty set.
        if (jiraUserIds.isEmpty())
        {
            return;
        }

        try
        {
            final QPerson person = persons.table();

            // Looks up which of the requested Jira user ids already have rows, so only missing
            // ones are inserted; for {a, b, c} with b present, only a and c are added.
            final Set<String> existingJiraUsers = new HashSet<>(
                connection.query()
                    .select(person.jiraUserId())
                    .from(person)
                    .where(person.jiraUserId().in(jiraUserIds))
                    .fetch()
            );
            // One insert clause is reused, and each set followed by addBatch turns into one row of
            // a single batch.
            final SQLInsertClause insertClause = connection.query().insert(person);
            final Collection<String> newUserIds = jiraUserIds.stream()
                .filter(input -> !existingJiraUsers.contains(input))
                .collect(Collectors.toSet());

            // The batch only runs when at least one id is new; if every id already exists, no
            // statement is sent.
            if (!newUserIds.isEmpty())
            {
                newUserIds.forEach(jiraUserId -> insertClause.set(person.jiraUserId(), jiraUserId).addBatch());
                insertClause.execute();
            }
        }
        catch (Exception e)
        {
            // Wrapped without a separate message; the original exception is kept as the cause.
            throw new PersistenceException(e);
        }
    }

    @Override
    public void updatePerson(ConnectionAdapter connection, UpdatePersonRequest request) throws Exception
    {
        // The existence check comes from the base class and runs before the try block, so a
        // missing person surfaces as TeamManagementEntityNotAvailableException rather than being
        // wrapped in PersistenceException.
        if (!exists(request.getId()))
        {
            throw new TeamManagementEntityNotAvailableException("Team Management entity not available!");
        }

        try
        {
            final QPerson person = persons.table();

            final SQLUpdateClause updateClause = connection.query()
                .update(person)
                .where(person.id().eq(request.getId()));

            // Each request field is an outer optional meaning "change this column" around an inner
            // Optional holding the value; an outer value holding an empty inner one sets the
            // column to null, so a present-but-empty title clears the title.
            boolean hasChanges = false;
            if (request.getTitle().isPresent())
            {
                hasChanges = true;
                updateClause.set(person.title(), request.getTitle().get().orElse(null));
            }
            if (request.getAvatarUrl().isPresent())
            {
                hasChanges = true;
                updateClause.set(person.avatarUrl(), request.getAvatarUrl().get().orElse(null));
            }
            if (request.getJoinDate().isPresent())
            {
                hasChanges = true;
                updateClause.set(person.start(), request.getJoinDate().get().orElse(null));
            }
            if (request.getLeaveDate().isPresent())
            {
                hasChanges = true;
                updateClause.set(person.end(), request.getLeaveDate().get().orElse(null));
            }
            // The update only runs when at least one column was set, so a request that only
            // touches absences sends no UPDATE statement.
            if (hasChanges)
            {
                updateClause.execute();
            }
            // Absences are replaced independently of the column update and on the same connection,
            // so both belong to the caller's transaction.
            if (request.getAbsences().isPresent())
            {
                setAbsences(connection, request.getId(), request.getAbsences().get());
            }
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    @Override
    public boolean deleteAbsence(long absenceId) throws Exception
    {
        // Removes a single absence by its own id through personAbsencePersistence, independent of
        // any person.
        return personAbsencePersistence.delete(absenceId);
    }

    @Override
    public void setAbsences(ConnectionAdapter connection, long personId, List<PersonAbsence> absences)
        throws Exception
    {
        // Passes the whole list to personAbsencePersistence.set for this person; its replace or
        // merge behaviour is defined there.
        personAbsencePersistence.set(connection, personId, absences);
    }

    @Override
    public QPerson getTable()
    {
        // Returns the writable table from the factory, the same QPerson every query in this class
        // filters on.
        return persons.table();
    }

    /**
     * Shared lookup: the base query selects every column but keeps only rows with a non-null Jira
     * user id, and the callback then adds conditions, ordering or a limit. QueryDSL joins repeated
     * where calls with AND and changes the query in place, which is why callbacks can ignore
     * return values.
     */
    private ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> findPersons(
        FindPersonsConfigurationFunction configurationFunction) throws Exception
    {
        return databaseProvider.run(connection ->
        {
            final QPerson person = persons.table();
            final QPersonForSelect personForSelect = persons.tableForSelect();
            SQLQuery<Tuple> query = connection.query()
                .select(personForSelect.getAllColumns())
                .from(person)
                .where(person.jiraUserId().isNotNull());

            configurationFunction.applyToQuery(query, person);

            final List<Tuple> tuples = query.fetch();

            // Conversion keeps row order and keys each person by id.
            return ImmutableMap.copyOf(extractPersonsFromTuples(personForSelect, tuples));
        });
    }

    @Override
    public long countEntitiesAffectedBy(ConnectionAdapter connection, String userKey)
    {
        final QPerson person = persons.table();

        // Counts on the caller's connection how many person rows are linked to this user key;
        // equality with a non-null key already excludes unlinked rows.
        return connection.query()
                .from(person)
                .where(person.jiraUserId().eq(userKey))
                .fetchCount();
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getEntitiesByJiraUserId(
                ConnectionAdapter connection, String userKey) throws Exception
    {
        // Same filter as the count above, but returns the matching persons keyed by id in row
        // order.
        final QPersonForSelect personForSelect = persons.tableForSelect();
        final QPerson person = persons.table();

        final List<Tuple> tuples = connection.query()
                .select(personForSelect.getAllColumns())
                .from(person)
                .where(person.jiraUserId().eq(userKey))
                .fetch();

        return ImmutableMap.copyOf(extractPersonsFromTuples(personForSelect, tuples));
    }

    @Override
    public void updateEntityByJiraUserId(ConnectionAdapter connection, long entityId, String targetUserKey)
    {
        final QPerson person = persons.table();
        // Relinks exactly one row to a new user key; the row count from execute is discarded, so
        // an unknown id changes nothing and raises no error.
        connection.query()
                .update(person)
                .where(person.id().eq(entityId))
                .set(person.jiraUserId(), targetUserKey)
                .execute();
    }

    private Map<Long, Person<String, GeneralPersonDescription<String>>> extractPersonsFromTuples(
            QPersonForSelect personForSelect,
            List<Tuple> tuples) throws Exception
    {
        // A LinkedHashMap keeps the database row order, which getPersonsByJiraUserIds relies on
        // for its id ordering.
        final Map<Long, Person<String, GeneralPersonDescription<String>>> allPersons = new LinkedHashMap<>();

        for (Tuple tuple : tuples)
        {
            final long id = tuple.get(personForSelect.id());
            allPersons.put(id, TupleToPersonTransformer.fromTuple(id, tuple, personForSelect));
        }
        return allPersons;
    }

    /**
     * Callback that findPersons uses to narrow its base query; it has a single abstract method, so
     * the callers above pass lambdas.
     */
    private interface FindPersonsConfigurationFunction
    {
        void applyToQuery(SQLQuery<Tuple> sqlQuery, QPerson person);
    }

    /**
     * Declared instead of a standard function type because reading a row may throw checked
     * exceptions, for example from the extra database calls in findAllFull.
     */
    @FunctionalInterface
    private interface TupleReader<P extends GeneralPersonDescription<String>>
    {
        Person<String, P> read(QPersonForSelect personForSelect, Tuple tuple) throws Exception;
    }
}
