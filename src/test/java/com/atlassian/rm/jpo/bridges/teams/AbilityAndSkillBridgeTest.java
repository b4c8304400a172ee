/*
 * Exercises the ability and skill bridges against one running host that every test in the class
 * shares. The host and the skill bridge are set up once before all tests and closed after them.
 * Ids created in one test therefore stay in the store for the next. Each test only asserts on ids
 * it created itself, or on those ids plus 1000, which is treated as a missing entity. The update
 * helper builds UpdateSkillRequest anonymously, so the tests need no concrete request class.
 */
package com.atlassian.rm.jpo.bridges.teams;

import com.atlassian.rm.jpo.bridges.teams.api.RelatedEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.ability.AbilityServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.ability.AbilityServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonDescriptionBuilder;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.skills.SkillServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.skills.UpdateSkillRequest;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.atlassian.rm.jpo.bridges.teams.PersonServiceBridgeTest.skill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbilityAndSkillBridgeTest
{
    private static JiraHost host;
    private static SkillServiceBridge skills;

    @BeforeAll
    static void start() throws Exception
    {
        host = TestHosts.start(null);
        // The skill bridge is taken straight from the context, while the ability and person
        // bridges are fetched through their proxies' get().
        skills = host.context().getBean(SkillServiceBridge.class);
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void abilityBridgeCreatesOnceDeletesAndRejectsUnknownPersonOrSkill() throws Exception
    {
        final AbilityServiceBridge abilities = host.context().getBean(AbilityServiceBridgeProxy.class).get();
        // A person without a Jira user gives the ability something to attach to.
        final long person = host.context().getBean(PersonServiceBridgeProxy.class).get().createPerson(
                new PersonDescriptionBuilder().setTitle(Optional.of("P")).setAvatarUrl(Optional.empty())
                        .setJiraUserId(Optional.empty()).build());
        final long skill = skills.create(skill("Go", false));

        final long ability = abilities.create(person, skill);

        // A second create for the same person and skill must return the first ability's id and not
        // add a duplicate.
        assertEquals(ability, abilities.create(person, skill));
        assertEquals(skill, abilities.getAbilityService().getAbility(ability).orElseThrow().getSkillId());
        // Adding 1000 to a fresh id points at a person that was never created, so the bridge has
        // to report the missing related entity instead of storing a dangling ability.
        assertThrows(RelatedEntityNotAvailableException.class, () -> abilities.create(person + 1000, skill));
        assertThrows(RelatedEntityNotAvailableException.class, () -> abilities.create(person, skill + 1000));
        // Delete reports whether it removed something: true the first time, false once the ability
        // is gone, after which the ability service finds nothing under that id.
        assertTrue(abilities.delete(ability));
        assertFalse(abilities.delete(ability));
        assertTrue(abilities.getAbilityService().getAbility(ability).isEmpty());
    }

    @Test
    void skillBridgeCreatesReadsUpdatesAndDeletesOnlyUnsharedSkills() throws Exception
    {
        final long shared = skills.create(skill("Shared", true));
        final long own = skills.create(skill("Own", false));

        // containsAll is used because other tests in the class may have created skills too.
        assertTrue(skills.getSkillIds().containsAll(List.of(shared, own)));
        // Only the title is set; the shareable flag is passed as Optional.empty().
        skills.update(update(own, Optional.of("Renamed"), Optional.empty()));
        // The id list contains own twice plus an id that was never created. The result is a map
        // keyed by id, so it holds 2 entries: duplicates collapse and the unknown id is dropped.
        final var read = skills.get(List.of(shared, own, own, own + 1000));
        assertEquals(2, read.size());
        assertEquals("Renamed", read.get(own).getTitle());
        assertFalse(read.get(own).isShareable());
        assertTrue(read.get(shared).isShareable());

        // deleteIfNotShared returns false for a shareable skill and leaves it readable. The plain
        // delete below removes the skill anyway and returns false on a second call.
        assertFalse(skills.deleteIfNotShared(shared));
        assertTrue(skills.get(List.of(shared)).containsKey(shared));
        assertTrue(skills.deleteIfNotShared(own));
        assertFalse(skills.getSkillIds().contains(own));
        assertTrue(skills.delete(shared));
        assertFalse(skills.delete(shared));
    }

    /**
     * Builds an anonymous UpdateSkillRequest. An Optional.empty() stands for a field the caller
     * leaves out.
     */
    private static UpdateSkillRequest update(final long id, final Optional<String> title, final Optional<Boolean> sharable)
    {
        return new UpdateSkillRequest()
        {
            @Override
            public long getSkillId()
            {
                return id;
            }

            @Override
            public Optional<String> getTitle()
            {
                return title;
            }

            @Override
            public Optional<Boolean> getSharable()
            {
                return sharable;
            }
        };
    }
}
