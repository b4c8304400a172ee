/*
 * Copies a person absence (id, optional title, start and end) into exposed fields and turns it
 * back into a PersonAbsence view.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence;
import com.google.gson.annotations.Expose;

import java.util.Optional;

/**
 * Serialized form of a PersonAbsence.
 */
public class GsonBridgePersonAbsence implements GsonEntity
{
    @Expose
    private long id;
    @Expose
    private String title;
    @Expose
    private long start;
    @Expose
    private long end;

    /**
     * A static factory builds the object through the implicit no-argument constructor. An absent
     * title is stored as null.
     */
    public static GsonBridgePersonAbsence fromPersonAbsence(final PersonAbsence absence)
    {
        final GsonBridgePersonAbsence gson = new GsonBridgePersonAbsence();
        gson.id = absence.getId();
        gson.title = absence.getTitle().orElse(null);
        gson.start = absence.getStart();
        gson.end = absence.getEnd();
        return gson;
    }

    public PersonAbsence toPersonAbsence()
    {
        // The anonymous PersonAbsence reads this object's fields on each call instead of copying
        // them, so it reflects this instance's current state. A null title comes back as an empty
        // Optional.
        return new PersonAbsence()
        {
            @Override
            public long getId()
            {
                return id;
            }

            @Override
            public Optional<String> getTitle()
            {
                return Optional.ofNullable(title);
            }

            @Override
            public long getStart()
            {
                return start;
            }

            @Override
            public long getEnd()
            {
                return end;
            }
        };
    }
}
