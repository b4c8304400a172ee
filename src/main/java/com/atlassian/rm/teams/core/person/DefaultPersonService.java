/*
 * Exposes person operations as a Spring service by handing each call to PersonPersistence. Reads
 * go straight through. insertJiraUserIds wraps its insert in a database transaction on one
 * connection. createPerson chooses between a Jira person and a virtual person from the
 * description.
 */
package com.atlassian.rm.teams.core.person;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.person.FullPersonDescription;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonService;
import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.person.DefaultPersonService")
@ExportAsService
public class DefaultPersonService implements PersonService
{
    private final PersonPersistence personPersistence;
    private final TransactionHandler transactionHandler;

    @Autowired
    public DefaultPersonService(final PersonPersistence personPersistence, final TransactionHandler transactionHandler)
    {
        this.personPersistence = personPersistence;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getPersonsByJiraUserIds(
            final Set<String> jiraUserIds) throws Exception
    {
        return personPersistence.getPersonsByJiraUserIds(jiraUserIds);
    }

    @Override
    public void insertJiraUserIds(final Set<String> jiraUserIds) throws Exception
    {
        // registry.run expects a result from its callback, so the callback returns null after the
        // insert.
        transactionHandler.inDatabaseTransaction(registry -> registry.run(connection ->
        {
            personPersistence.insertJiraUserIds(connection, jiraUserIds);
            return null;
        }));
    }

    @Override
    public long createPerson(final GeneralPersonDescription<String> description) throws Exception
    {
        // Only a present Jira user leads to insertJiraUser; an empty one falls through to the
        // virtual branch below.
        if (description.getJiraUser().isPresent())
        {
            return personPersistence.insertJiraUser(description);
        }
        // The virtual insert wants a GeneralPersonDescription<Void>, so this adapter forwards
        // title and avatar URL to the caller's description on each call and always reports no Jira
        // user.
        return personPersistence.insertVirtualUser(new GeneralPersonDescription<Void>()
        {
            @Override
            public Optional<String> getTitle()
            {
                return description.getTitle();
            }

            @Override
            public Optional<String> getAvatarUrl()
            {
                return description.getAvatarUrl();
            }

            @Override
            public Optional<Void> getJiraUser()
            {
                return Optional.empty();
            }
        });
    }

    @Override
    public ImmutableMap<Long, Person<String, FullPersonDescription<String>>> getDeepPersons(final Set<Long> ids)
            throws Exception
    {
        // Returns the persistence's map as it is: deep persons with their full descriptions.
        return personPersistence.getDeepPersons(ids);
    }
}
