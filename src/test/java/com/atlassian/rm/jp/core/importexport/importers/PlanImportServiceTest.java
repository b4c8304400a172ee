/*
 * Imports three exported plans and checks what the plan import builds from them. The export JSON
 * is parsed through GsonPlanExportData into PlanExportData and handed to the import with a team id
 * map. The import fills the caller's plan and issue source id maps from old to new ids. Plan 10 is
 * then read back from PlanService and compared part by part with its source: settings, issue
 * sources, exclusions, plan teams and permissions. Plan 12 has no title or settings, gets no new
 * plan id and leaves one audit event.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.audit.entity.AuditEvent;
import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.jp.core.importexport.data.PlanExportData;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.core.permissions.PlanPermissionService;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.plan.data.DefaultPlan;
import com.atlassian.rm.jpo.core.planteam.data.PlanTeam;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Plan.GsonPlanExportData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlanImportServiceTest
{
    /**
     * Settings for plan 10 only. Each field has a value of its own, so the settings comparison
     * below notices a field the import drops or changes.
     */
    private static final String SETTINGS = "\"planningUnit\":\"Days\",\"heuristicThreshold\":0.3,\"globalSprintLength\":2,"
            + "\"defaultTeamWeeklyCapacity\":40.5,\"globalDefaultVelocity\":30.0,\"hierarchyLevelToDefaultEstimateMap\":{\"0\":1.5,\"1\":8.0},"
            + "\"hasSprintConstraint\":true,\"syncStartEnabled\":false,\"strictStageDivision\":true,\"multiScenarioEnabled\":true,"
            + "\"minLoadUnstrEpics\":0.2,\"maxResourcesPerStory\":3,\"assigneeSchedulingLevel\":4,\"schedulingVerbosity\":5,"
            + "\"hoursPerDay\":7.5,\"weekdayConfiguration\":\"MTWTF\",\"commitIssueAssignee\":true,\"unestimatedIssuesOption\":\"DEFAULT\","
            + "\"dependencyModeOption\":\"SEQUENTIAL\",\"timeZone\":\"Europe/Berlin\",\"creatorId\":\"bob\",\"portfolioPlanVersion\":6,"
            + "\"includeCompletedIssuesFor\":30,\"calculationConfiguration\":{\"absoluteIssueLimit\":5000,\"projectLimit\":100},"
            + "\"issueInferredDateSelection\":\"SPRINT\",\"baselineStartField\":\"customfield_1\",\"baselineEndField\":\"customfield_2\"";
    /**
     * Issue sources, teams and exclusions shared by plans 10 and 12. Team 1 refers to issue source
     * 6 by its old id, and team 2 refers to team 999, which the team map below lacks.
     */
    private static final String PLAN_PARTS = "\"issueSources\":[{\"id\":5,\"type\":\"Project\",\"value\":\"10000\"},"
            + "{\"id\":6,\"type\":\"Board\",\"value\":\"3\"}],"
            + "\"planTeams\":[{\"id\":1,\"teamId\":100,\"schedulingMode\":\"Scrum\",\"velocity\":20.0,\"weeklyHours\":80.0,"
            + "\"iterationLength\":2,\"issueSource\":6,\"excludedSprints\":[41,42]},{\"id\":2,\"teamId\":999,\"excludedSprints\":[]}],"
            + "\"excludedVersions\":[7],\"excludedIssueTypes\":[8,9],\"excludedStatuses\":[10],\"excludedStatusCategories\":[3]";
    /**
     * Plan 11 has only a filter source. Permissions exist for plan 10 alone: user bob with
     * permissions 1 and 2, and group devs with 1.
     */
    private static final String EXPORT = "{\"plans\":["
            + "{\"id\":10,\"title\":\"Roadmap\"," + SETTINGS + "," + PLAN_PARTS + "},"
            + "{\"id\":11,\"title\":\"Second\",\"issueSources\":[{\"id\":15,\"type\":\"Filter\",\"value\":\"77\"}],\"planTeams\":[],"
            + "\"excludedVersions\":[],\"excludedIssueTypes\":[],\"excludedStatuses\":[],\"excludedStatusCategories\":[]},"
            + "{\"id\":12," + PLAN_PARTS + "}],"
            + "\"planPermissions\":{\"10\":[{\"permissionHolder\":{\"type\":\"USER\",\"key\":\"bob\"},\"permissions\":[1,2],\"username\":\"bob\"},"
            + "{\"permissionHolder\":{\"type\":\"GROUP\",\"key\":\"devs\"},\"permissions\":[1]}]}}";

    @Test
    void importsEachPlanWithItsPartsFillsTheMapsAndAuditsAPlanThatFails() throws Exception
    {
        try (JiraHost host = TestHosts.start(null))
        {
            // data.plans() also serves below as the source for the comparison with the created
            // plan.
            final PlanExportData data = new GsonJsonTransformer().fromJson(EXPORT, GsonPlanExportData.class).toPlanExportData();
            // Both maps start empty and are filled by the import.
            final Map<Long, Long> planIds = new HashMap<>();
            final Map<Long, Long> issueSourceIds = new HashMap<>();

            // Team 100 maps to 200; team 999 has no entry.
            host.context().getBean(PlanImportService.class).importData(data, Map.of(100L, 200L), planIds, issueSourceIds);

            // Plan 12 failed, so only 10 and 11 have new ids. Issue source keys 5 and 6 come from
            // plan 10, and 15 comes from plan 11.
            assertEquals(Set.of(10L, 11L), planIds.keySet());
            assertEquals(Set.of(5L, 6L, 15L), issueSourceIds.keySet());
            // The single audit event names the failed plan by its exported id, 12.
            final List<AuditEvent> events = host.context().getBean(AuditService.class).getEvents();
            assertEquals(1, events.size());
            assertEquals("rm.jpo.audit.event.import.error.plan.title", events.get(0).summaryI18nKey());
            assertEquals(List.of(new AuditAttribute("rm.jpo.audit.event.attribute.source.plan.id", "12")), events.get(0).attributes());

            final DeepPlan source = data.plans().get(0);
            // The created plan is found among all deep plans by the new id mapped from 10.
            final DeepPlan created = host.context().getBean(PlanService.class).getDeepPlans().stream()
                    .filter(plan -> plan.getId() == planIds.get(10L)).findFirst().orElseThrow();
            // Settings are compared as JSON without the id, because the created plan has a new id.
            assertEquals(settings(source), settings(created));
            // Issue sources keep their order and their type and value, and each gets the new id
            // recorded for its old id.
            assertEquals(List.of("Project:10000", "Board:3"), created.getIssueSources().stream()
                    .map(issueSource -> issueSource.getType() + ":" + issueSource.getValue()).toList());
            assertEquals(List.of(issueSourceIds.get(5L), issueSourceIds.get(6L)),
                    created.getIssueSources().stream().map(IssueSource::getId).toList());
            assertEquals(Set.of(7L), created.getExcludedVersions());
            assertEquals(Set.of(8L, 9L), created.getExcludedIssueTypes());
            assertEquals(Set.of(10L), created.getExcludedStatuses());
            assertEquals(Set.of(3L), created.getExcludedStatusCategories());

            // Only team 1 is created. Team 2 refers to unmapped team 999 and is dropped without an
            // audit event, as the single event above shows.
            assertEquals(1, created.getPlanTeams().size());
            final PlanTeam team = created.getPlanTeams().get(0);
            assertEquals(200L, team.getTeamId());
            // The team's issue source 6 is rewritten to the new id of that source.
            assertEquals(Optional.of(issueSourceIds.get(6L)), team.getIssueSource());
            assertEquals(List.of("Scrum", 20.0, 80.0, 2, Set.of(41L, 42L)),
                    List.of(team.getSchedulingMode(), team.getVelocity(), team.getWeeklyHours(), team.getIterationLength(),
                            team.getExcludedSprints()));

            // Permission 1 becomes VIEW and 2 becomes EDIT, so bob's [1, 2] gives both and devs'
            // [1] gives VIEW.
            assertEquals(Set.of(
                            new PermissionAssignment(new PermissionHolder(PermissionHolderType.USER, "bob"), Permission.VIEW),
                            new PermissionAssignment(new PermissionHolder(PermissionHolderType.USER, "bob"), Permission.EDIT),
                            new PermissionAssignment(new PermissionHolder(PermissionHolderType.GROUP, "devs"), Permission.VIEW)),
                    Set.copyOf(host.context().getBean(PlanPermissionService.class).getPermissions(created.getId())));
        }
    }

    /**
     * Turns a plan into a JSON tree through DefaultPlan and removes the id, so only fields that
     * should match between source and copy remain.
     */
    private static JsonObject settings(final DeepPlan plan)
    {
        final JsonObject settings = new Gson().toJsonTree(new DefaultPlan(plan)).getAsJsonObject();
        settings.remove("id");
        return settings;
    }
}
