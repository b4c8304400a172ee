/*
 * Turns rows that include the person columns, read through a QPersonForSelect, into Person
 * objects. Both factories share one description builder, so the general fields are always read the
 * same way. The deep factory wraps that description with dates and with the absences and abilities
 * the caller has already loaded.
 */
package com.atlassian.rm.teams.core.person.sql;

import com.atlassian.rm.teams.api.ability.Ability;
import com.atlassian.rm.teams.api.person.FullPersonDescription;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.absence.PersonAbsence;
import com.atlassian.rm.teams.api.person.data.DefaultPersonDescriptionBuilder;
import com.atlassian.rm.teams.core.person.schema.QPersonForSelect;
import com.querydsl.core.Tuple;

import java.util.List;
import java.util.Optional;

/**
 * Builds persons from rows that select the person table's columns.
 */
public final class TupleToPersonTransformer
{
    private TupleToPersonTransformer()
    {
    }

    /**
     * The id is taken from the caller; the tuple's ID column is not read.
     */
    public static Person<String, GeneralPersonDescription<String>> fromTuple(final long id, final Tuple tuple,
            final QPersonForSelect person)
    {
        return new DefaultPerson<>(id, description(tuple, person));
    }

    public static Person<String, FullPersonDescription<String>> createDeepFromTuple(final long id, final Tuple tuple,
            final QPersonForSelect person, final List<PersonAbsence> absences, final List<Ability> abilities)
    {
        // START_DATE and END_DATE become the join and leave dates, empty when NULL; the lists are
        // kept as passed, so the caller decides their order and contents.
        return new DefaultPerson<>(id, new FullDescription(description(tuple, person),
                Optional.ofNullable(tuple.get(person.start())), Optional.ofNullable(tuple.get(person.end())),
                absences, abilities));
    }

    private static GeneralPersonDescription<String> description(final Tuple tuple, final QPersonForSelect person)
    {
        // Each NULL column becomes an empty Optional; a present Jira user id is what marks a Jira
        // person rather than a virtual one.
        return DefaultPersonDescriptionBuilder.builder()
                .setTitle(Optional.ofNullable(tuple.get(person.title())))
                .setAvatarUrl(Optional.ofNullable(tuple.get(person.avatarUrl())))
                .setJiraUser(Optional.ofNullable(tuple.get(person.jiraUserId())))
                .build();
    }

    /**
     * Generic over the description type, so one record serves both general and full persons.
     */
    private record DefaultPerson<D extends GeneralPersonDescription<String>>(long id, D description)
            implements Person<String, D>
    {
        @Override
        public long getId()
        {
            return id;
        }

        @Override
        public D getDescription()
        {
            return description;
        }
    }

    /**
     * Reads the general fields from the wrapped description on each call and keeps the rest as its
     * own components.
     */
    private record FullDescription(GeneralPersonDescription<String> general, Optional<Long> joinDate,
            Optional<Long> leaveDate, List<PersonAbsence> absences, List<Ability> abilities)
            implements FullPersonDescription<String>
    {
        @Override
        public Optional<String> getTitle()
        {
            return general.getTitle();
        }

        @Override
        public Optional<String> getAvatarUrl()
        {
            return general.getAvatarUrl();
        }

        @Override
        public Optional<String> getJiraUser()
        {
            return general.getJiraUser();
        }

        @Override
        public Optional<Long> getJoinDate()
        {
            return joinDate;
        }

        @Override
        public Optional<Long> getLeaveDate()
        {
            return leaveDate;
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
    }
}
