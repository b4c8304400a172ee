/*
 * Creates and fetches teams-side persons and exposes the underlying PersonService. Every call may
 * throw any checked Exception, and lookups come back as an ImmutableMap keyed by person id.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import com.atlassian.rm.teams.api.person.PersonService;
import com.google.common.collect.ImmutableMap;

import java.util.Set;

/**
 * The planning side's access to the people of the teams side.
 */
public interface PersonServiceBridge
{
    long createPerson(PersonDescription personDescription) throws Exception;

    /**
     * The persons with these ids, with their Jira users, absences and abilities; unknown ids are left out.
     */
    ImmutableMap<Long, Person> getPersons(Set<Long> ids) throws Exception;

    PersonService getPersonService() throws Exception;
}
