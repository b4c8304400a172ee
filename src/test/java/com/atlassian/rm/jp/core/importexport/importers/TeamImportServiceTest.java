/*
 * Checks the team import on one test host shared by all tests of the class. The first test imports
 * two exported teams whose resources share a person and lets importData fill the team and resource
 * id maps. It then reads the teams back through the team service bridge to check every imported
 * field. The second test checks that GeneralTeamService.getTeam needs a logged-in user unless its
 * flag skips that check.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.jp.core.importexport.data.TeamExportData;
import com.atlassian.rm.jp.core.importexport.data.transformed.DummyJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultPerson;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.DefaultResourceAvailability;
import com.atlassian.rm.jpo.bridges.teams.api.skills.CreateSkillRequest;
import com.atlassian.rm.jpo.bridges.teams.api.skills.SkillServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultDeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultDeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.TeamServiceBridgeProxy;
import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import com.google.gson.Gson;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TeamImportServiceTest
{
    /**
     * Started once before all tests and closed after them, so data created by one test stays for
     * the other; the person count in the first test holds because the second test creates no
     * person.
     */
    private static JiraHost host;

    @BeforeAll
    static void start() throws Exception
    {
        host = TestHosts.start(null);
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void importsTwoTeamsSharingOnePersonAndReadsThemBackAsDeepTeams() throws Exception
    {
        // A shareable skill named Java; its id becomes the skill of every exported person's
        // ability, and the imported abilities must point at it.
        final long skill = host.context().getBean(SkillServiceBridge.class).create(new CreateSkillRequest()
        {
            @Override
            public String getTitle()
            {
                return "Java";
            }

            @Override
            public boolean isShareable()
            {
                return true;
            }
        });
        // Person 7 has no Jira user and is used by resources in both teams, so the import must
        // create it only once.
        final Person shared = person(7, Optional.empty(), skill);
        final Person jiraPerson = person(8, Optional.of(new DefaultJiraUser("Ann", Optional.empty(), Optional.empty(), "ann-key", "ann")), skill);
        // A person whose Jira user is a DummyJiraUser; as the assertions show, the import keeps
        // neither it nor its resource 23.
        final Person placeholder = person(9, Optional.of(new DummyJiraUser("gone-key")), skill);
        // Red (export id 1) holds resource 11 of the shared person, 30 hours, joining at 100 and
        // leaving at 200; Blue (2) holds resources 21, 22 and 23.
        final TeamExportData data = new TeamExportData(List.of(
                team(1, "Red", List.of(resource(11, shared, 30.0, 100L, 200L))),
                team(2, "Blue", List.of(resource(21, shared, 10.0, null, null), resource(22, jiraPerson, 40.0, 5L, null),
                        resource(23, placeholder, 40.0, null, null)))));
        // Both maps start empty, and importData fills them with export id to new id.
        final Map<Long, Long> teamIds = new HashMap<>();
        final Map<Long, Long> resourceIds = new HashMap<>();

        host.context().getBean(TeamImportService.class).importData(data, teamIds, resourceIds);

        // Built from the map's own values, so this only checks that the keys are exactly 1 and 2.
        assertEquals(Map.of(1L, teamIds.get(1L), 2L, teamIds.get(2L)), teamIds);
        // Resource 23 has no entry, as its placeholder person was not imported.
        assertEquals(List.of(11L, 21L, 22L), resourceIds.keySet().stream().sorted().toList());
        // the shared person and the Jira person; the placeholder's resource is discarded
        assertEquals(2, host.context().getBean(PersonPersistence.class).findAll(0, 100).size());
        final List<DeepTeam> teams = host.context().getBean(TeamServiceBridgeProxy.class).get().getDeepTeams();
        final DeepTeam red = teams.stream().filter(t -> t.getId() == teamIds.get(1L)).findFirst().orElseThrow();
        final DeepTeam blue = teams.stream().filter(t -> t.getId() == teamIds.get(2L)).findFirst().orElseThrow();
        assertEquals("Red", red.getTitle());
        assertTrue(red.isShareable());
        // The avatar URL comes from team(), here for export id 1.
        assertEquals(Optional.of("http://a/1.png"), red.getAvatarUrl());

        final DeepResource redResource = red.getResources().get(0);
        assertEquals((long) resourceIds.get(11L), redResource.getId());
        assertEquals(Optional.of(30.0), redResource.getWeeklyHours());
        assertEquals(Optional.of(100L), redResource.getJoinDate());
        assertEquals(Optional.of(200L), redResource.getLeaveDate());
        // The single availability every resource() gets: 20 hours, "Part time", from 1000 to 2000.
        assertEquals(1, redResource.getAvailabilities().size());
        assertEquals(20.0, redResource.getAvailabilities().get(0).getWeeklyHours());
        assertEquals(Optional.of("Part time"), redResource.getAvailabilities().get(0).getTitle());
        assertEquals(1000L, redResource.getAvailabilities().get(0).getStart());
        assertEquals(2000L, redResource.getAvailabilities().get(0).getEnd());
        assertEquals(Optional.of("Person 7"), redResource.getPerson().getTitle());
        assertEquals(skill, redResource.getPerson().getAbilities().get(0).getSkillId());

        assertEquals(2, blue.getResources().size());
        // Blue's first resource uses the same person as Red's, so the shared person was created
        // once; Blue has two resources because the placeholder's is gone.
        assertEquals(redResource.getPerson().getId(), blue.getResources().get(0).getPerson().getId());
        // A null join date in the export reads back as empty.
        assertEquals(Optional.empty(), blue.getResources().get(0).getJoinDate());
        final Person importedJiraPerson = blue.getResources().get(1).getPerson();
        assertEquals("ann-key", importedJiraPerson.getJiraUser().get().getJiraUserId());
        assertEquals(skill, importedJiraPerson.getAbilities().get(0).getSkillId());
        assertEquals(Optional.of(40.0), blue.getResources().get(1).getWeeklyHours());
        assertEquals(Optional.of(5L), blue.getResources().get(1).getJoinDate());
    }

    /**
     * With no user logged in, getTeam with the flag false throws and with true returns the team.
     * Once a user is logged in, false works and an unknown id gives an empty result.
     */
    @Test
    void getTeamChecksTheLoggedInUserUnlessSkipped() throws Exception
    {
        final long id = host.context().getBean(TeamServiceBridgeProxy.class).get()
                .createTeam(new com.atlassian.rm.jpo.bridges.teams.api.teams.CreateTeamRequestBuilder()
                        .setTitle("Green").setShareable(false).setAvatarUrl(Optional.empty()).build());
        final GeneralTeamService teamService = host.context().getBean(GeneralTeamService.class);
        final JiraAuthenticationContext authenticationContext = host.context().getBean(JiraAuthenticationContext.class);

        assertThrows(TeamManagementException.class, () -> teamService.getTeam(id, false));
        assertEquals("Green", teamService.getTeam(id, true).orElseThrow().getDescription().getTitle());

        // Logs in a user named admin, built from JSON with Gson.
        authenticationContext.setLoggedInUser(new Gson().fromJson("{\"name\":\"admin\"}", ApplicationUser.class));
        try
        {
            assertEquals(id, teamService.getTeam(id, false).orElseThrow().getId());
            assertEquals(Optional.empty(), teamService.getTeam(id + 1000, false));
        }
        finally
        {
            // Clears the user even when an assertion fails, so the shared host is left with no one
            // logged in.
            authenticationContext.setLoggedInUser(null);
        }
    }

    private static DeepTeam team(final long id, final String title, final List<DeepResource> resources) throws Exception
    {
        return new DefaultDeepTeam(id, title, Optional.of("http://a/" + id + ".png"), true, resources);
    }

    /**
     * Null join or leave dates become empty Optionals; every resource gets the same single
     * availability.
     */
    private static DeepResource resource(final long id, final Person person, final double hours, final Long join,
            final Long leave) throws Exception
    {
        return new DefaultDeepResource(id, person, Optional.of(hours), Optional.ofNullable(join),
                Optional.ofNullable(leave), List.of(new DefaultResourceAvailability(20.0, "Part time", 1000L, 2000L)));
    }

    /**
     * An exported person titled "Person " plus its id, with one ability on the given skill; the
     * ability id is ten times the person id, e.g. 70 for person 7.
     */
    private static Person person(final long id, final Optional<JiraUser> jiraUser, final long skillId) throws Exception
    {
        final Ability ability = new Ability()
        {
            @Override
            public long getId()
            {
                return id * 10;
            }

            @Override
            public long getSkillId()
            {
                return skillId;
            }

            @Override
            public long getPersonId()
            {
                return id;
            }
        };
        return new DefaultPerson(id, Optional.of("Person " + id), Optional.empty(), jiraUser, List.of(), List.of(ability),
                Optional.empty(), Optional.empty());
    }
}
