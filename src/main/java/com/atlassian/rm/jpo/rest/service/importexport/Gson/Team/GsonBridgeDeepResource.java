/*
 * Mirrors a team resource, with its person, weekly hours, join and leave dates and availabilities,
 * as Gson fields for export and import. fromDeepResource walks down the tree, converting the
 * person and each availability with their own from-methods and turning empty Optionals into nulls.
 * toDeepResource walks back up: it converts the person, rebuilds each availability, drops those
 * that failed and wraps nullable fields in Optionals. A resource that fails validation is logged
 * and returned as null, so the enclosing team can skip it.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultDeepResource;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonBridgeDeepResource implements GsonEntity {
    private static final Logger log = LoggerFactory.getLogger(GsonBridgeDeepResource.class);

    @Expose
    private Long id;
    @Expose
    private GsonBridgePerson person;
    @Expose
    private Double weeklyHours;
    @Expose
    private Long joinDate;
    @Expose
    private Long leaveDate;
    @Expose
    private List<GsonBridgeResourceAvailability> availabilities;

    // constructors

    public GsonBridgeDeepResource() {
    }

    private GsonBridgeDeepResource(
            final long id,
            final GsonBridgePerson person,
            final Double weeklyHours,
            final Long joinDate,
            final Long leaveDate,
            final List<GsonBridgeResourceAvailability> availabilities
    ) {
        this.id = id;
        this.person = person;
        this.weeklyHours = weeklyHours;
        this.joinDate = joinDate;
        this.leaveDate = leaveDate;
        this.availabilities = availabilities;
    }

    /**
     * Absent weekly hours and dates become null fields, and toDeepResource maps them back to empty
     * Optionals.
     */
    static GsonBridgeDeepResource fromDeepResource(DeepResource resource) {
        return new GsonBridgeDeepResource(
                resource.getId(),
                GsonBridgePerson.fromPerson(resource.getPerson()),
                resource.getWeeklyHours().orElse(null),
                resource.getJoinDate().orElse(null),
                resource.getLeaveDate().orElse(null),
                resource.getAvailabilities()
                        .stream()
                        .map(GsonBridgeResourceAvailability::fromResourceAvailability)
                        .toList()
        );
    }

    // getters/setters

    public Long getId() {
        return id;
    }

    public GsonBridgePerson getPerson() {
        return person;
    }

    public Double getWeeklyHours() {
        return weeklyHours;
    }

    public Long getJoinDate() {
        return joinDate;
    }

    public Long getLeaveDate() {
        return leaveDate;
    }

    public List<GsonBridgeResourceAvailability> getAvailabilities() {
        return availabilities;
    }

    public DeepResource toDeepResource() {
        // The person is converted outside the try block, so a null person field throws
        // NullPointerException instead of being skipped. If the person itself fails validation,
        // toPerson returns null and that null is passed on.
        Person personObj = person.toPerson();
        try {
            // A missing availabilities list becomes an empty list, and availabilities whose
            // conversion returned null are filtered out, so one bad entry does not drop the whole
            // resource.
            return new DefaultDeepResource(
                    id,
                    personObj,
                    Optional.ofNullable(weeklyHours),
                    Optional.ofNullable(joinDate),
                    Optional.ofNullable(leaveDate),
                    availabilities != null
                            ? availabilities.stream()
                            .map(GsonBridgeResourceAvailability::toResourceAvailability)
                            .filter(Objects::nonNull)
                            .toList()
                            : Collections.emptyList()
            );
        } catch (DataValidationException e) {
            // Returning null instead of throwing lets GsonBridgeDeepTeam.toDeepTeam filter this
            // resource out and keep the rest of the team.
            log.error("Error while reading Resource {}. Skipping.", id, e);
            return null;
        }
    }
}
