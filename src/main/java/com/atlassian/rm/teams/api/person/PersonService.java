/*
 * Looks up and creates persons, mostly by Jira user id. getPersonsByJiraUserIds returns persons
 * with the general description, in a map with Long keys. getDeepPersons returns the full
 * description, including absences and abilities. insertJiraUserIds and createPerson add persons.
 */
package com.atlassian.rm.teams.api.person;

import com.google.common.collect.ImmutableMap;

import java.util.Set;

public interface PersonService
{
    ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>> getPersonsByJiraUserIds(Set<String> jiraUserIds)
            throws Exception;

    /**
     * Creates a person for each Jira user id that has none yet.
     */
    void insertJiraUserIds(Set<String> jiraUserIds) throws Exception;

    /**
     * A person of the Jira user the description names, or else a virtual person with its title and avatar.
     */
    long createPerson(GeneralPersonDescription<String> description) throws Exception;

    /**
     * The persons with these ids, with absences and abilities; unknown ids are left out.
     */
    ImmutableMap<Long, Person<String, FullPersonDescription<String>>> getDeepPersons(Set<Long> ids) throws Exception;
}
