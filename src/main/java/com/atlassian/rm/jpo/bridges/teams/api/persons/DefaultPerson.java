/*
 * Value object for a person: a numeric id, an optional title and avatar URL, an optional linked
 * Jira user, lists of absences and abilities, and optional start and end dates. Every reference
 * argument is checked with Validation.notNull on construction. Only the Jira user link can change
 * afterwards, through setJiraUser.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence;

import java.util.List;
import java.util.Optional;

public class DefaultPerson implements Person
{
    private final long id;
    private final Optional<String> title;
    private final Optional<String> avatarUrl;
    /**
     * Unlike the other fields this one is not final, because setJiraUser replaces it after
     * construction.
     */
    private Optional<JiraUser> jiraUser;
    private final List<PersonAbsence> absences;
    private final List<Ability> abilities;
    private final Optional<Long> startDate;
    private final Optional<Long> endDate;

    public DefaultPerson(
            long id,
            Optional<String> title,
            Optional<String> avatarUrl,
            Optional<JiraUser> jiraUser,
            List<PersonAbsence> absences,
            List<Ability> abilities,
            Optional<Long> startDate,
            Optional<Long> endDate
    ) throws DataValidationException
    {
        // The id is a primitive long, so it needs no null check, while the seven other arguments
        // each get one.
        this.id = id;
        this.title = Validation.notNull( title );
        this.avatarUrl = Validation.notNull( avatarUrl );
        this.jiraUser = Validation.notNull( jiraUser );
        // The getters return these lists exactly as stored, and this class makes no copy of them.
        this.absences = Validation.notNull( absences );
        this.abilities = Validation.notNull( abilities );
        this.startDate = Validation.notNull( startDate );
        this.endDate = Validation.notNull( endDate );
    }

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
    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public Optional<JiraUser> getJiraUser()
    {
        return jiraUser;
    }

    @Override
    public void setJiraUser(JiraUser jiraUser)
    {
        // Optional.ofNullable turns a null argument into Optional.empty(), which clears the link
        // without storing null. This keeps the field non-null, as the constructor required.
        this.jiraUser = Optional.ofNullable(jiraUser);
    }

    @Override
    public List<PersonAbsence> getAbsences()
    {
        return absences;
    }

    @Override
    public List<Ability> getAbilities()
    {
        return abilities;
    }

    @Override
    public Optional<Long> getStartDate()
    {
        return startDate;
    }

    @Override
    public Optional<Long> getEndDate()
    {
        return endDate;
    }
}
