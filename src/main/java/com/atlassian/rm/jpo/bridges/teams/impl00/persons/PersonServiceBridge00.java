/*
 * Connects the planning side's person operations to the teams side's PersonService, which is
 * reached through a BundleServiceAccessor created for each call. createPerson copies a
 * PersonDescription into the teams side's builder. getPersons fetches deep persons and rebuilds
 * each one as a DefaultPerson, mapping absences, abilities and the linked Jira user into
 * planning-side types. The Jira user is looked up by key through UserManager, and its avatar URL
 * is resolved through AvatarService for the logged-in user.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.persons;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jp.core.importexport.data.transformed.DummyJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultPerson;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonDescription;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.persons.absences.PersonAbsence;
import com.atlassian.rm.teams.api.person.FullPersonDescription;
import com.atlassian.rm.teams.api.person.PersonService;
import com.atlassian.rm.teams.api.person.data.DefaultPersonDescriptionBuilder;
import com.atlassian.rm.teams.core.ability.data.DefaultAbility;
import com.atlassian.rm.teams.core.person.absence.PersonAbsencePersistence;
import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Declares that this bridge serves all versions, so the version-aware proxy can pick it for any of
 * them.
 */
@Component("com.atlassian.rm.jpo.bridges.teams.impl00.persons.PersonServiceBridge00")
@SupportedVersions(all = true)
public class PersonServiceBridge00 implements PersonServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final UserManager userManager;
    private final AvatarService avatarService;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public PersonServiceBridge00(final BundleServiceAccessorProvider bundleServiceAccessorProvider,
            final UserManager userManager, final AvatarService avatarService,
            final JiraAuthenticationContext authenticationContext)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.userManager = userManager;
        this.avatarService = avatarService;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public long createPerson(final PersonDescription personDescription) throws Exception
    {
        // Copies title, avatar URL and Jira user id into a new description and returns the teams
        // side's createPerson result unchanged.
        return accessor().perform(personService -> personService.createPerson(DefaultPersonDescriptionBuilder.builder()
                .setTitle(personDescription.getTitle())
                .setAvatarUrl(personDescription.getAvatarUrl())
                .setJiraUser(personDescription.getJiraUserId())
                .build()));
    }

    @Override
    public ImmutableMap<Long, Person> getPersons(final Set<Long> ids) throws Exception
    {
        // Guava's ImmutableMap.Builder throws on build if the same key is put twice; one entry per
        // person id is expected.
        final ImmutableMap.Builder<Long, Person> persons = ImmutableMap.builder();
        // Only persons that getDeepPersons returns are iterated; the requested ids serve as the
        // lookup, not as the output keys.
        for (final com.atlassian.rm.teams.api.person.Person<String, FullPersonDescription<String>> person
                : accessor().perform(personService -> personService.getDeepPersons(ids)).values())
        {
            final FullPersonDescription<String> description = person.getDescription();
            persons.put(person.getId(), new DefaultPerson(
                    person.getId(),
                    description.getTitle(),
                    description.getAvatarUrl(),
                    description.getJiraUser().isPresent()
                            ? Optional.of(jiraUser(description.getJiraUser().get()))
                            : Optional.empty(),
                    description.getAbsences().stream()
                            .<PersonAbsence>map(a -> new PersonAbsencePersistence.Absence(a.getId(), a.getTitle(), a.getStart(), a.getEnd()))
                            .toList(),
                    description.getAbilities().stream()
                            .<Ability>map(a -> new DefaultAbility(a.getId(), a.getSkillId(), a.getPersonId()))
                            .toList(),
                    description.getJoinDate(),
                    description.getLeaveDate()));
        }
        return persons.build();
    }

    @Override
    public PersonService getPersonService() throws Exception
    {
        // The identity lambda returns the service object itself out of the accessor, for callers
        // that need the full PersonService.
        return accessor().perform(personService -> personService);
    }

    /**
     * A key that names no Jira user gives a user with only that key.
     */
    private JiraUser jiraUser(final String userKey) throws DataValidationException
    {
        // UserManager gives null when no user has this key, which is the case the next branch
        // handles.
        final ApplicationUser user = userManager.getUserByKey(userKey);
        if (user == null)
        {
            // For example, a key left on a person after its user is gone yields a DummyJiraUser
            // holding just that key, so the person is still returned.
            return new DummyJiraUser(userKey);
        }
        // The email may be absent and is wrapped with ofNullable, while the avatar URL is always
        // present because AvatarService always supplies one, resolved for the logged-in user as
        // the viewer.
        return new DefaultJiraUser(user.getDisplayName(), Optional.ofNullable(user.getEmailAddress()),
                Optional.of(avatarService.getAvatarURL(authenticationContext.getLoggedInUser(), user).toString()),
                user.getKey(), user.getUsername());
    }

    private BundleServiceAccessor<PersonService> accessor()
    {
        // Creates a new accessor on each call; no accessor is kept between calls.
        return bundleServiceAccessorProvider.createServiceAccessor(PersonService.class);
    }
}
