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
}
