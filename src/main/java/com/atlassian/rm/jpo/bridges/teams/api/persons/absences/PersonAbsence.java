/*
 * One absence period of a person, with an optional title.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons.absences;

import java.util.Optional;

/**
 * A time a person is away, from start to end (epoch milliseconds).
 */
public interface PersonAbsence
{
    long getId();

    Optional<String> getTitle();

    long getStart();

    long getEnd();
}
