/*
 * Exercises the person bridge and its underlying person service against a host seeded with one
 * Jira user whose key is "user-key". The first test creates three kinds of person: one with no
 * Jira user, one linked to the seeded user, and one linked to a key the host doesn't know. It
 * attaches an absence and an ability to the first, then reads all three back in one batch. The
 * second test checks that inserting Jira user ids adds only keys that aren't stored yet. The skill
 * helper is package-visible and is also used by AbilityAndSkillBridgeTest.
 */
package com.atlassian.rm.jpo.bridges.teams;

import com.atlassian.rm.jpo.bridges.teams.api.ability.AbilityServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonDescriptionBuilder;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.skills.CreateSkillRequest;
import com.atlassian.rm.jpo.bridges.teams.api.skills.SkillServiceBridge;
import com.atlassian.rm.teams.api.person.PersonService;
import com.atlassian.rm.teams.api.person.absence.PersonAbsence;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersonServiceBridgeTest
{
    private static JiraHost host;
    private static PersonServiceBridge bridge;

    @BeforeAll
    static void start() throws Exception
    {
        // The display name and email seeded here are what the linked person must report later,
        // rather than the title given at creation.
        host = TestHosts.start("{\"users\": [{\"key\": \"user-key\", \"name\": \"ann\", \"displayName\": \"Ann\","
                + " \"emailAddress\": \"ann@example.com\"}]}");
        bridge = host.context().getBean(PersonServiceBridgeProxy.class).get();
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void createsPersonsAndReadsThemBackWithJiraUserAbsencesAndAbilities() throws Exception
    {
        final long virtual = bridge.createPerson(new PersonDescriptionBuilder()
                .setTitle(Optional.of("Virtual")).setAvatarUrl(Optional.of("http://a/v.png"))
                .setJiraUserId(Optional.empty()).build());
        // The title "ignored" is set on purpose: the asserts below expect the Jira display name
        // "Ann" instead.
        final long jira = bridge.createPerson(new PersonDescriptionBuilder()
                .setTitle(Optional.of("ignored")).setAvatarUrl(Optional.empty())
                .setJiraUserId(Optional.of("user-key")).build());
        // "gone-key" is not among the seeded users, so this person is linked to a Jira user the
        // host cannot resolve.
        final long unknownUser = bridge.createPerson(new PersonDescriptionBuilder()
                .setTitle(Optional.empty()).setAvatarUrl(Optional.empty())
                .setJiraUserId(Optional.of("gone-key")).build());
        // The absence is written through the persistence layer directly. Its id of 0 from the
        // anonymous helper is only a placeholder input.
        host.context().getBean(PersonPersistence.class).createAbsence(virtual, absence("Holiday", 10L, 20L));
        final long skill = host.context().getBean(SkillServiceBridge.class).create(skill("Java", false));
        final long ability = host.context().getBean(AbilityServiceBridgeProxy.class).get().create(virtual, skill);

        // 999 was never created, so the returned key set must hold just the three persons made
        // above.
        final var persons = bridge.getPersons(Set.of(virtual, jira, unknownUser, 999L));

        assertEquals(Set.of(virtual, jira, unknownUser), persons.keySet());
        final Person v = persons.get(virtual);
        assertEquals(Optional.of("Virtual"), v.getTitle());
        assertEquals(Optional.of("http://a/v.png"), v.getAvatarUrl());
        assertFalse(v.getJiraUser().isPresent());
        assertEquals(1, v.getAbsences().size());
        assertEquals(Optional.of("Holiday"), v.getAbsences().get(0).getTitle());
        assertEquals(10L, v.getAbsences().get(0).getStart());
        assertEquals(20L, v.getAbsences().get(0).getEnd());
        assertEquals(1, v.getAbilities().size());
        assertEquals(ability, v.getAbilities().get(0).getId());
        assertEquals(skill, v.getAbilities().get(0).getSkillId());
        assertEquals(virtual, v.getAbilities().get(0).getPersonId());
        final JiraUser ann = persons.get(jira).getJiraUser().orElseThrow();
        assertEquals("user-key", ann.getJiraUserId());
        assertEquals("ann", ann.getJiraUsername());
        assertEquals("Ann", ann.getTitle());
        assertEquals(Optional.of("ann@example.com"), ann.getEmail());
        // The seed gives no avatar, yet one must be present, so the bridge supplies the avatar URL
        // itself.
        assertTrue(ann.getAvatarUrl().isPresent());
        assertTrue(persons.get(jira).getAbilities().isEmpty());
        // A person with an unresolvable key still comes back with a JiraUser carrying that key,
        // and is not dropped.
        assertEquals("gone-key", persons.get(unknownUser).getJiraUser().orElseThrow().getJiraUserId());
    }

    @Test
    void personServiceInsertsOnlyNewJiraUsersAndFindsThemByKey() throws Exception
    {
        final PersonService personService = bridge.getPersonService();
        // The id created for "alice" here is kept so the second insert can be checked not to
        // replace or duplicate her.
        personService.insertJiraUserIds(Set.of("alice"));
        final long alice = personService.getPersonsByJiraUserIds(Set.of("alice")).keySet().iterator().next();

        personService.insertJiraUserIds(Set.of("alice", "bob"));

        // "alice" was inserted twice and "nobody" never, so exactly 2 persons are expected: alice
        // under her original id, and bob.
        final var found = personService.getPersonsByJiraUserIds(Set.of("alice", "bob", "nobody"));
        assertEquals(2, found.size());
        assertEquals(Optional.of("alice"), found.get(alice).getDescription().getJiraUser());
        assertTrue(found.values().stream().anyMatch(p -> p.getDescription().getJiraUser().equals(Optional.of("bob"))));
    }

    /**
     * Builds a CreateSkillRequest from a title and a shareable flag.
     */
    static CreateSkillRequest skill(final String title, final boolean shareable)
    {
        return new CreateSkillRequest()
        {
            @Override
            public String getTitle()
            {
                return title;
            }

            @Override
            public boolean isShareable()
            {
                return shareable;
            }
        };
    }

    /**
     * Builds a PersonAbsence with a fixed id of 0 and a title that is always present. Start and
     * end are passed through as longs (10 and 20 in the test above).
     */
    private static PersonAbsence absence(final String title, final long start, final long end)
    {
        return new PersonAbsence()
        {
            @Override
            public long getId()
            {
                return 0;
            }

            @Override
            public Optional<String> getTitle()
            {
                return Optional.of(title);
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
