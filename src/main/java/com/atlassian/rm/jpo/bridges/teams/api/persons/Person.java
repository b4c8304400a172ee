/*
 * A teams-side person, with an optional title, avatar, Jira user and start and end dates, plus its
 * absences and abilities.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence;

import java.util.List;
import java.util.Optional;

/**
 * A person of the teams side, as the planning side sees it.
 */
public interface Person
{
    long getId();

    Optional<String> getTitle();

    Optional<String> getAvatarUrl();

    Optional<JiraUser> getJiraUser();

    /**
     * The only setter, so a Jira user can be attached after the person is built.
     */
    void setJiraUser(JiraUser jiraUser);

    List<PersonAbsence> getAbsences();

    List<Ability> getAbilities();

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();
}
