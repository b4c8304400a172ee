/*
 * Declares the person storage that DefaultPersonService builds on. Inserts are split by kind: a
 * virtual person takes a GeneralPersonDescription<Void>, and a Jira person takes one with a String
 * Jira user. Many operations come in pairs, with one overload taking a ConnectionAdapter so the
 * caller can run it on a connection already inside a transaction, as
 * DefaultPersonService.insertJiraUserIds does. The deep variants return FullPersonDescription,
 * which adds join and leave dates, absences and abilities to the general fields.
 */
package com.atlassian.rm.teams.core.person;

import com.atlassian.rm.common.api.base.BasePersistence;
import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.teams.api.person.FullPersonDescription;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.UpdatePersonRequest;
import com.atlassian.rm.teams.api.person.absence.PersonAbsence;
import com.atlassian.rm.teams.core.person.schema.QPerson;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * The persons of the teams side: virtual persons (a title and avatar) and persons of a Jira user (its key).
 * The finders that return maps return Jira persons only.
 */
public interface PersonPersistence extends BasePersistence<Person<String, GeneralPersonDescription<String>>>
{
    /**
     * DefaultPersonService.createPerson returns this long as the new person's id, and
     * DefaultResourceService then stores it as a resource's person id.
     */
    long insertVirtualUser(GeneralPersonDescription<Void> personDescription) throws Exception;

    long insertVirtualUser(ConnectionAdapter connection, GeneralPersonDescription<Void> personDescription) throws Exception;

    /**
     * DefaultPersonService calls this only when the description's Jira user is present.
     */
    long insertJiraUser(GeneralPersonDescription<String> personDescription) throws Exception;

    long insertJiraUser(ConnectionAdapter connection, GeneralPersonDescription<String> personDescription) throws Exception;

    long createAbsence(long personId, PersonAbsence absence) throws Exception;

    Optional<Person<String, GeneralPersonDescription<String>>> get(ConnectionAdapter connection, long id) throws Exception;

    Optional<Person<String, FullPersonDescription<String>>> getDeepPerson(long id) throws Exception;

    /**
     * DefaultPersonService.getDeepPersons returns this map unchanged.
     */
    ImmutableMap<Long, Person<String, FullPersonDescription<String>>> getDeepPersons(Set<Long> ids) throws Exception;

    Collection<Person<String, FullPersonDescription<String>>> findAllFull(int page, int size) throws Exception;

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getAllPersons() throws Exception;

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getAllPersons(int maxResults) throws Exception;

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getPersons(Set<Long> ids) throws Exception;

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> findPersons(String query) throws Exception;

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> findPersons(String query, Set<Long> excludedIds,
            int maxResults) throws Exception;

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getPersonsByJiraUserIds(Set<String> jiraUserIds)
            throws Exception;

    /**
     * DefaultPersonService calls this inside inDatabaseTransaction, so all the ids of one call go
     * in on the same connection.
     */
    void insertJiraUserIds(ConnectionAdapter connection, Set<String> jiraUserIds) throws Exception;

    void updatePerson(ConnectionAdapter connection, UpdatePersonRequest request) throws Exception;

    boolean deleteAbsence(long absenceId) throws Exception;

    void setAbsences(ConnectionAdapter connection, long personId, List<PersonAbsence> absences) throws Exception;

    QPerson getTable();

    long countEntitiesAffectedBy(ConnectionAdapter connection, String userKey);

    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getEntitiesByJiraUserId(
            ConnectionAdapter connection, String userKey) throws Exception;

    void updateEntityByJiraUserId(ConnectionAdapter connection, long entityId, String targetUserKey);
}
