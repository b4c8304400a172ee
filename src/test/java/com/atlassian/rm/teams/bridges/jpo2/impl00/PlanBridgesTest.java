/*
 * Checks the bridges through which the teams code reads plan teams, plan skills, plan permissions
 * and plugin permissions. All tests run on one host with two plans built once. Plan A has teams 1
 * and 2 and grants bob VIEW and group devs EDIT; plan B has team 2 and no grants; skill rows are
 * inserted straight into the table. The team test deletes team 2 and the skill test deletes skill
 * 7, so each test reads only data no other test changes, and the order of the tests does not
 * matter.
 */
package com.atlassian.rm.teams.bridges.jpo2.impl00;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermission;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermissionManagementServiceBridge;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermissionManagementServiceBridgeProxy;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.planteam.data.CreatePlanTeamRequest;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;
import com.atlassian.rm.teams.bridges.jpo2.api.permissions.PlanPermissionServiceBridge;
import com.atlassian.rm.teams.bridges.jpo2.api.planskill.PlanSkillServiceBridge;
import com.atlassian.rm.teams.bridges.jpo2.api.planteam.PlanTeamServiceBridge;
import jirahost.JiraData;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.atlassian.rm.jpo.core.plan.schema.QPlanSkill.PLAN_SKILL;
import static com.atlassian.rm.teams.bridges.jpo2.api.permissions.Permission.EDIT;
import static com.atlassian.rm.teams.bridges.jpo2.api.permissions.Permission.VIEW;
import static org.junit.jupiter.api.Assertions.assertEquals;

class PlanBridgesTest
{
    /**
     * bob is in devs, carol is in no group, and admin is in jira-administrators.
     */
    private static final String JIRA = "{\"users\":[{\"name\":\"admin\"},{\"name\":\"bob\"},{\"name\":\"carol\"}],"
            + "\"groups\":{\"jira-administrators\":[\"admin\"],\"devs\":[\"bob\"]}}";

    /**
     * Shared by all tests and set up once; the tests change its data.
     */
    private static JiraHost host;
    private static long planA;
    private static long planB;

    @BeforeAll
    static void createTwoPlans() throws Exception
    {
        host = TestHosts.start(JIRA);
        final PlanService plans = host.context().getBean(PlanService.class);
        planA = plans.createPlan(CreatePlanRequestBuilder.builder().setTitle("A")
                .setPlanTeamRequests(Optional.of(List.of(team(1), team(2))))
                .setPermissions(Optional.of(List.of(
                        new PermissionAssignment(new PermissionHolder(PermissionHolderType.USER, "bob"), Permission.VIEW),
                        new PermissionAssignment(new PermissionHolder(PermissionHolderType.GROUP, "devs"), Permission.EDIT))))
                .build());
        planB = plans.createPlan(CreatePlanRequestBuilder.builder().setTitle("B")
                .setPlanTeamRequests(Optional.of(List.of(team(2)))).build());
        final DatabaseProvider database = host.context().getBean(DatabaseProvider.class);
        // Each pair is a plan id and a skill id: A has skill 7, and B has skills 7 and 8.
        for (final long[] planSkill : new long[][] {{planA, 7}, {planB, 7}, {planB, 8}})
        {
            // Written through the database directly, since the create requests above carry no
            // skills.
            database.run(connection -> connection.query().insert(PLAN_SKILL)
                    .set(PLAN_SKILL.planId(), planSkill[0]).set(PLAN_SKILL.skillId(), planSkill[1]).execute());
        }
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void planTeamBridgeAnswersFromThePlansTeams() throws Exception
    {
        final PlanTeamServiceBridge bridge = host.context().getBean(PlanTeamServiceBridge.class);

        // Team 2 is on both plans.
        assertEquals(Set.of(planA, planB), bridge.getPlanIds(2));
        // A team with no plans, like 3, still gets an entry, with an empty set.
        assertEquals(Map.of(1L, Set.of(planA), 3L, Set.of()), bridge.getPlanIds(Set.of(1L, 3L)));
        assertEquals(Set.of(1L, 2L), bridge.getTeamIds(Set.of(planA)));
        // Removes team 2 from every plan, which leaves plan B with no teams.
        bridge.deleteAllByTeam(2);
        assertEquals(Set.of(), bridge.getPlanIds(2));
        // After the delete, the teams of both plans together are only team 1.
        assertEquals(Set.of(1L), bridge.getTeamIds(Set.of(planA, planB)));
    }

    @Test
    void planSkillBridgeAnswersFromThePlansSkills() throws Exception
    {
        final PlanSkillServiceBridge bridge = host.context().getBean(PlanSkillServiceBridge.class);

        assertEquals(Set.of(planA, planB), bridge.getPlanIds(7));
        // Skill 8 is only on plan B; skill 9 is on no plan but still gets an empty set.
        assertEquals(Map.of(8L, Set.of(planB), 9L, Set.of()), bridge.getPlanIds(Set.of(8L, 9L)));
        assertEquals(Set.of(7L, 8L), bridge.getSkillIds(Set.of(planB)));
        // Removing skill 7 from both plans leaves plan B's 8 as the only skill.
        bridge.deleteAllBySkill(7);
        assertEquals(Set.of(8L), bridge.getSkillIds(Set.of(planA, planB)));
    }

    @Test
    void planPermissionBridgeChecksTheUserTheirGroupsAndAdministrators() throws Exception
    {
        final PlanPermissionServiceBridge bridge = host.context().getBean(PlanPermissionServiceBridge.class);
        final JiraAuthenticationContext authentication = host.context().getBean(JiraAuthenticationContext.class);
        final JiraData jiraData = host.context().getBean(JiraData.class);

        authentication.setLoggedInUser(jiraData.user("bob").orElseThrow());
        // bob holds VIEW himself and EDIT through devs, so plan A is true; plan B grants nothing,
        // so it is false.
        assertEquals(Map.of(planA, true, planB, false), bridge.checkPermissions(List.of(planA, planB), List.of(VIEW, EDIT)));
        authentication.setLoggedInUser(jiraData.user("carol").orElseThrow());
        // carol has no grant and belongs to no group that has one.
        assertEquals(Map.of(planA, false), bridge.checkPermissions(List.of(planA), List.of(VIEW)));
        authentication.setLoggedInUser(jiraData.user("admin").orElseThrow());
        // The administrator gets EDIT on both plans, even on B, which has no grants.
        assertEquals(Map.of(planA, true, planB, true), bridge.checkPermissions(List.of(planA, planB), List.of(EDIT)));
        // Logs out again so later tests on the shared host do not run as admin.
        authentication.setLoggedInUser(null);
    }

    @Test
    void pluginPermissionBridgeCreatesAndReadsTheSystemPermissions() throws Exception
    {
        final PluginPermissionManagementServiceBridge bridge =
                host.context().getBean(PluginPermissionManagementServiceBridgeProxy.class).get();

        bridge.createSystemPermissions(List.of(permission("user", "bob", "viewer"), permission("group", "devs", "editor")));

        // The permissions are read back in the order they were created, with the version 3 set by
        // the helper.
        assertEquals(List.of("user bob viewer 3", "group devs editor 3"), bridge.getSystemPermissions().stream()
                .map(p -> p.getHolderType() + " " + p.getHolderId() + " " + p.getPermission() + " " + p.getVersion()).toList());
    }

    /**
     * A plan team request for the given team id, passing "Scrum" and leaving the other settings
     * empty or null.
     */
    private static CreatePlanTeamRequest team(final long teamId)
    {
        return CreatePlanTeamRequest.createRequest(Optional.of(teamId), Optional.empty(), Optional.empty(), "Scrum",
                null, null, null, Optional.empty(), Optional.empty());
    }

    /**
     * Builds a system permission on target jpo with version 3, which the plugin permission test
     * then reads back.
     */
    static PluginPermission permission(final String holderType, final String holderId, final String permission)
    {
        final PluginPermission pluginPermission = new PluginPermission();
        pluginPermission.setTargetType("system");
        pluginPermission.setTargetId("jpo");
        pluginPermission.setHolderType(holderType);
        pluginPermission.setHolderId(holderId);
        pluginPermission.setPermission(permission);
        pluginPermission.setVersion(3L);
        return pluginPermission;
    }
}
