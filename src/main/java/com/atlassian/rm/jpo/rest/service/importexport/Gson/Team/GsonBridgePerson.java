/*
 * Represents a person with their Jira user, absences and abilities as Gson fields for export and
 * import. fromPerson converts each nested object with its own factory and turns empty Optionals
 * into nulls. toPerson reverses this into a DefaultPerson, but links the Jira user only through
 * its id-only dummy form. On a validation failure the person is logged and returned as null, and
 * GsonBridgeDeepResource passes that null on to its own constructor.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultPerson;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonBridgePerson implements GsonEntity {
    private static final Logger log = LoggerFactory.getLogger(GsonBridgePerson.class);

    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String avatarUrl;
    @Expose
    private GsonBridgeJiraUser jiraUser;
    @Expose
    private List<GsonBridgePersonAbsence> absences;
    @Expose
    private List<GsonBridgeAbility> abilities;
    @Expose
    private Long startDate;
    @Expose
    private Long endDate;

    // constructors

    public GsonBridgePerson() {
    }

    private GsonBridgePerson(
            final long id,
            final String title,
            final String avatarUrl,
            final GsonBridgeJiraUser jiraUser,
            final List<GsonBridgePersonAbsence> absences,
            final List<GsonBridgeAbility> abilities,
            final Long startDate,
            final Long endDate
    ) {
        this.id = id;
        this.title = title;
        this.avatarUrl = avatarUrl;
        this.jiraUser = jiraUser;
        this.absences = absences;
        this.abilities = abilities;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * The Jira user is converted only when present and is otherwise null. Absences and abilities
     * are mapped one by one, so the output lists keep their order and size.
     */
    static GsonBridgePerson fromPerson(Person person) {
        return new GsonBridgePerson(
                person.getId(),
                person.getTitle().orElse(null),
                person.getAvatarUrl().orElse(null),
                person.getJiraUser().isPresent() ? GsonBridgeJiraUser.fromJiraUser(person.getJiraUser().get()) : null,
                person.getAbsences()
                        .stream()
                        .map(GsonBridgePersonAbsence::fromPersonAbsence)
                        .toList(),
                person.getAbilities()
                        .stream()
                        .map(GsonBridgeAbility::fromAbility)
                        .toList(),
                person.getStartDate().orElse(null),
                person.getEndDate().orElse(null)
        );
    }

    // getters/setters

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public GsonBridgeJiraUser getJiraUser() {
        return jiraUser;
    }

    public List<GsonBridgePersonAbsence> getAbsences() {
        return absences;
    }

    public List<GsonBridgeAbility> getAbilities() {
        return abilities;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Person toPerson() {
        // Null absence and ability lists become empty lists. Unlike resources and availabilities,
        // these mapped results are not filtered for nulls, and toAbility never returns null.
        try {
            // When toDummyJiraUser succeeds it is called twice, once for the null check and once
            // for the value, so two DummyJiraUser objects are built and the second is kept. When
            // it fails, the Jira user becomes an empty Optional instead of failing the whole
            // person.
            return new DefaultPerson(
                    id,
                    Optional.ofNullable(title),
                    Optional.ofNullable(avatarUrl),
                    jiraUser != null && jiraUser.toDummyJiraUser() != null
                            ? Optional.of(jiraUser.toDummyJiraUser())
                            : Optional.empty(),
                    absences != null
                            ? absences.stream().map(GsonBridgePersonAbsence::toPersonAbsence).toList()
                            : Collections.emptyList(),
                    abilities != null
                            ? abilities.stream().map(GsonBridgeAbility::toAbility).toList()
                            : Collections.emptyList(),
                    Optional.ofNullable(startDate),
                    Optional.ofNullable(endDate)
            );
        } catch (DataValidationException e) {
            // Only DataValidationException is caught, and other exceptions propagate to the
            // caller. GsonBridgeDeepResource.toDeepResource receives this null return as its
            // person.
            log.error("Error while reading Person {}. Skipping.", id, e);
            return null;
        }
    }
}
