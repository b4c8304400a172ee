/*
 * Adapts a team-side Person into a scenario person so it can be handled like other scenario
 * persons. The constructor reads each value from the Person, runs it through notNull, and keeps
 * the title as a changed ScenarioField. The item key is the id written in decimal. Apart from the
 * Jira user, which setJiraUser can replace, every field is set once at construction.
 */
package com.atlassian.rm.jpo.core.scenario.person.data;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;
import java.util.Optional;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

public class ScenarioJiraPerson extends DefaultScenarioPersonDescription implements ScenarioPerson
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    private final long id;
    private final Optional<String> avatarUrl;
    private Optional<JiraUser> jiraUser;
    private final List<PersonAbsence> absences;
    private final List<Ability> abilities;
    private final Optional<Long> startDate;
    private final Optional<Long> endDate;

    public ScenarioJiraPerson(Person person) throws DataValidationException
    {
        // An absent title falls back to an empty string, and createChanged marks the field as
        // changed whether or not the person had a title.
        super(ScenarioField.<String>createChanged(person.getTitle().orElse("")));
        this.id = notNull(person.getId());
        // Derived once from the id, so id 42 gives key "42"; the field is final and has no setter,
        // so the key always matches the id.
        this.itemKey = String.valueOf(id);
        this.avatarUrl = notNull(person.getAvatarUrl());
        this.jiraUser = notNull(person.getJiraUser());
        this.absences = notNull(person.getAbsences());
        this.abilities = notNull(person.getAbilities());
        this.startDate = notNull(person.getStartDate());
        this.endDate = notNull(person.getEndDate());
        // No scenario type is taken from the Person, so getScenarioType returns null for every
        // instance.
        this.scenarioType = null;
    }

    @Override
    public String getItemKey()
    {
        return itemKey;
    }

    @Override
    public ScenarioType getScenarioType()
    {
        return scenarioType;
    }

    public long getId()
    {
        return id;
    }

    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    public Optional<JiraUser> getJiraUser()
    {
        return jiraUser;
    }

    /**
     * Wraps the argument with ofNullable, so passing null leaves an empty Optional rather than a
     * null field.
     */
    public void setJiraUser(JiraUser jiraUser)
    {
        this.jiraUser = Optional.ofNullable(jiraUser);
    }

    public List<PersonAbsence> getAbsences()
    {
        return absences;
    }

    public List<Ability> getAbilities()
    {
        return abilities;
    }

    public Optional<Long> getStartDate()
    {
        return startDate;
    }

    public Optional<Long> getEndDate()
    {
        return endDate;
    }
}
