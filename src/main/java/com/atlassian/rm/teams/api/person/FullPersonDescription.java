/*
 * Extends the general person description with optional join and leave dates, a list of absences
 * and a list of abilities. PersonService.getDeepPersons returns it.
 */
package com.atlassian.rm.teams.api.person;

import com.atlassian.rm.teams.api.ability.Ability;
import com.atlassian.rm.teams.api.person.absence.PersonAbsence;

import java.util.List;
import java.util.Optional;

/**
 * A person's description with its join and leave dates, absences and abilities.
 */
public interface FullPersonDescription<K> extends GeneralPersonDescription<K>
{
    Optional<Long> getJoinDate();

    Optional<Long> getLeaveDate();

    List<PersonAbsence> getAbsences();

    List<Ability> getAbilities();
}
