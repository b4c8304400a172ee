/*
 * Runs the person delete as four statements on one connection; the one-argument delete wraps them
 * in inDatabaseTransaction.
 */
package com.atlassian.rm.teams.core.person.sql;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.core.ability.AbilityPersistence;
import com.atlassian.rm.teams.core.person.absence.PersonAbsencePersistence;
import com.atlassian.rm.teams.core.person.schema.QPerson;
import com.atlassian.rm.teams.core.person.schema.QPersonFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.teams.core.resource.schema.QResource.RESOURCE;

/**
 * Deletes a person with its absences, abilities and resources.
 */
@Component("com.atlassian.rm.teams.core.person.sql.PersonDeletePersistence")
public class PersonDeletePersistence
{
    private final TransactionHandler transactionHandler;
    private final QPersonFactory persons;
    private final PersonAbsencePersistence absencePersistence;
    private final AbilityPersistence abilityPersistence;

    @Autowired
    public PersonDeletePersistence(final TransactionHandler transactionHandler, final QPersonFactory persons,
            final PersonAbsencePersistence absencePersistence, final AbilityPersistence abilityPersistence)
    {
        this.transactionHandler = transactionHandler;
        this.persons = persons;
        this.absencePersistence = absencePersistence;
        this.abilityPersistence = abilityPersistence;
    }

    public boolean delete(final long id) throws Exception
    {
        return transactionHandler.inDatabaseTransaction(registry -> registry.run(connection -> delete(id, connection)));
    }

    /**
     * Runs on the caller's connection and leaves any transaction to the caller.
     */
    public boolean delete(final long id, final ConnectionAdapter connection) throws Exception
    {
        final QPerson person = persons.table();
        // Rows that hold the person id are deleted first (absences, then abilities, then
        // resources), so the person row goes last and no row is left pointing at a missing person.
        absencePersistence.deleteForPerson(connection, id);
        abilityPersistence.deleteForPerson(connection, id);
        connection.query().delete(RESOURCE).where(RESOURCE.personId().eq(id)).execute();
        // Only the person row decides the result: an unknown id still clears any dependent rows
        // carrying that id and returns false.
        return connection.query().delete(person).where(person.id().eq(id)).execute() > 0;
    }
}
