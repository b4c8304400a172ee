/*
 * One absence of a person, with its own id and an optional title.
 */
package com.atlassian.rm.teams.api.person.absence;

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
