/*
 * A partial update of one person, named by getId. Absences use a single Optional, so they can be
 * left alone or given a new list, but they have no separate cleared state.
 */
package com.atlassian.rm.teams.api.person;

import com.atlassian.rm.teams.api.person.absence.PersonAbsence;

import java.util.List;
import java.util.Optional;

/**
 * Outer value absent: the field stays; inner value empty: the field is cleared.
 */
public interface UpdatePersonRequest
{
    long getId();

    Optional<Optional<String>> getTitle();

    Optional<Optional<String>> getAvatarUrl();

    Optional<Optional<Long>> getJoinDate();

    Optional<Optional<Long>> getLeaveDate();

    Optional<List<PersonAbsence>> getAbsences();
}
