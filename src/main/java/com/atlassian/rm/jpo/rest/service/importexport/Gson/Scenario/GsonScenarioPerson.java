/*
 * Converts a scenario person to an exported form and back. Every person gets a description built
 * from its title. Only a ScenarioJiraPerson also fills the avatar, Jira user, absences, abilities
 * and start and end dates; for any other person those fields stay null. On import,
 * toScenarioPerson uses the Jira user field to choose the kind of person. With a Jira user, the
 * data is rebuilt into a DefaultPerson wrapped in a ScenarioJiraPerson. Without one, a
 * DefaultScenarioPerson is made from the item key, scenario type and title.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.common.rest.entities.GsonLists;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultPerson;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence;
import com.atlassian.rm.jpo.core.scenario.person.data.DefaultScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioJiraPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPersonDescription;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Team.GsonBridgeAbility;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Team.GsonBridgeJiraUser;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Team.GsonBridgePersonAbsence;
import com.atlassian.rm.jpo.rest.service.person.GsonScenarioPersonDescription;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class GsonScenarioPerson extends GsonScenarioEntity
{
    @Expose
    private GsonScenarioPersonDescription description;
    @Expose
    @Nullable
    private String avatarUrl;
    /**
     * When non-null, this field makes toScenarioPerson rebuild a Jira person. A Jira person
     * exported without a Jira user leaves it null and comes back as a plain scenario person.
     */
    @Expose
    @Nullable
    private GsonBridgeJiraUser jiraUser;
    @Expose
    @Nullable
    private GsonArrayList<GsonBridgePersonAbsence> absences;
    @Expose
    @Nullable
    private GsonArrayList<GsonBridgeAbility> abilities;
    @Expose
    @Nullable
    private Long startDate;
    @Expose
    @Nullable
    private Long endDate;

    public GsonScenarioPerson(final ScenarioPerson person)
    {
        super(person);
        this.description = new GsonScenarioPersonDescription(person.getTitle());
        // The pattern binds the cast only for Jira persons. Other kinds skip the block, so the
        // remaining fields keep their null defaults.
        if (person instanceof ScenarioJiraPerson jiraPerson)
        {
            this.avatarUrl = jiraPerson.getAvatarUrl().orElse(null);
            this.jiraUser = jiraPerson.getJiraUser().map(GsonBridgeJiraUser::fromJiraUser).orElse(null);
            // Absences and abilities are mapped one by one into Gson lists, so an empty source
            // gives an empty list rather than null.
            this.absences = GsonLists.newArrayList(jiraPerson.getAbsences()
                    .stream()
                    .map(GsonBridgePersonAbsence::fromPersonAbsence)
                    .collect(Collectors.toList()));
            this.abilities = GsonLists.newArrayList(jiraPerson.getAbilities()
                    .stream()
                    .map(GsonBridgeAbility::fromAbility)
                    .collect(Collectors.toList()));
            this.startDate = jiraPerson.getStartDate().orElse(null);
            this.endDate = jiraPerson.getEndDate().orElse(null);
        }
    }

    public GsonScenarioPersonDescription getDescription()
    {
        return description;
    }

    @Nullable
    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    @Nullable
    public GsonBridgeJiraUser getJiraUser()
    {
        return jiraUser;
    }

    @Nullable
    public GsonArrayList<GsonBridgePersonAbsence> getAbsences()
    {
        return absences;
    }

    @Nullable
    public GsonArrayList<GsonBridgeAbility> getAbilities()
    {
        return abilities;
    }

    @Nullable
    public Long getStartDate()
    {
        return startDate;
    }

    @Nullable
    public Long getEndDate()
    {
        return endDate;
    }

    public ScenarioPerson toScenarioPerson() throws DataValidationException
    {
        ScenarioPersonDescription personDescription = description.toSystemEntity();

        if (jiraUser != null)
        {
            JiraUser jiraUserObj = jiraUser.toDummyJiraUser();
            // A missing absence or ability list becomes an empty list, so the person is still
            // built.
            List<PersonAbsence> absenceList = absences != null ? absences.stream().map(GsonBridgePersonAbsence::toPersonAbsence).toList() : List.of();
            List<Ability> abilityList = abilities != null ? abilities.stream().map(GsonBridgeAbility::toAbility).toList() : List.of();
            Optional<String> titleValue = personDescription.getTitle().getValue();
            // The item key must parse as a long. For example, "1024" gives 1024L, while a
            // non-numeric key throws NumberFormatException. This branch passes no scenario type.
            DefaultPerson person = new DefaultPerson(Long.parseLong(getItemKey()),
                    titleValue,
                    Optional.ofNullable(avatarUrl),
                    Optional.ofNullable(jiraUserObj),
                    absenceList,
                    abilityList,
                    Optional.ofNullable(startDate),
                    Optional.ofNullable(endDate));
            return new ScenarioJiraPerson(person);
        }
        else
        {
            // The stored type string must match a ScenarioType constant name exactly, or valueOf
            // throws IllegalArgumentException.
            return new DefaultScenarioPerson(getItemKey(), ScenarioType.valueOf(getScenarioType()), personDescription.getTitle());
        }
    }
}
