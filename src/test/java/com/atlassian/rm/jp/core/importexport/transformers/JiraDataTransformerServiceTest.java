/*
 * Checks the import-side mapping of Jira references on a test host seeded with TARGET_JIRA. Each
 * test reads the same export file from a test resource and hands it to
 * JiraDataTransformerService.transformData. That call rewrites plans, permissions, programs,
 * teams, custom fields, scenarios and saved views in place and returns the issue id map. The test
 * then inspects the changed data. The first test also checks the audit event for a project the
 * target lacks; the second empties the file's Jira section and checks what becomes of the
 * references that depend on it.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.audit.entity.AuditEvent;
import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportData;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssueDescription;
import com.atlassian.rm.jpo.rest.service.importexport.GsonImportExportData;
import com.google.gson.JsonParser;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The import side: every Jira reference of an export file is mapped to this instance's ids. */
class JiraDataTransformerServiceTest
{
    /** The Jira of the export file's instance has the same entities under other ids, and no project GONE. */
    private static final String TARGET_JIRA = """
            {"users": [{"key": "ann-key", "name": "ann"}], "projects": [{"id": 110, "key": "P"}],
             "boards": [{"id": 130, "name": "Board"}], "filters": [{"id": 140, "name": "Filter"}],
             "customFields": [{"id": 150, "name": "Cost"}], "issueTypes": [{"id": "160", "name": "Story"}],
             "issues": [{"id": 170, "key": "P-1", "projectId": 110, "summary": "Do it"}],
             "versions": [{"id": 180, "projectId": 110, "name": "1.0"}], "components": [{"id": 190, "name": "UI"}],
             "statuses": [{"id": "200", "name": "Open"}], "statusCategories": [{"id": 210, "name": "To Do"}],
             "sprints": [{"id": 220, "name": "Sprint 1"}]}""";
    /**
     * Common key prefix of the saved view's filter entries; single quotes work because Gson's
     * JsonParser.parseString parses leniently.
     */
    private static final String FILTER = "'state.domain.view-settings.filters.";
    /**
     * The saved view's preferences as they must look after import: each filter value is a target
     * id from TARGET_JIRA, such as project 110, release "180", assignee "ann-key", dependency
     * issue "170" and sprint "220".
     */
    private static final String PREFERENCES = "{'filtersV0': {" + FILTER + "PROJECT_FILTER_ID': {'value': [110]}, "
            + FILTER + "RELEASE_FILTER_ID': {'value': ['180']}, " + FILTER + "ASSIGNEE_FILTER_ID': {'value': ['ann-key']}, "
            + FILTER + "DEPENDENCIES_FILTER_ID': {'value': {'type': 'specificIssue', 'issueId': '170'}}, "
            + FILTER + "COMPONENT_FILTER_ID': {'value': [190]}, " + FILTER + "STATUS_FILTER_ID': {'value': ['200']}, "
            + FILTER + "SPRINT_FILTER_ID': {'value': ['220']}, " + FILTER + "ISSUE_TYPES_FILTER_ID': {'value': [160]}, "
            + FILTER + "CUSTOM_FIELD_FILTER_ID': {'value': [150]}}}";

    /** The export file of the tests, as the import reads it. */
    static CombinedImportExportData exportFile(final ApplicationContext context) throws IOException
    {
        // Reads the test resource /import/every-section.json as UTF-8.
        final String json = new String(JiraDataTransformerServiceTest.class.getResourceAsStream("/import/every-section.json")
                .readAllBytes(), StandardCharsets.UTF_8);
        // Parsed the way the import reads a file: into GsonImportExportData, then converted with
        // the host's CustomFieldValueTransformer.
        return new GsonJsonTransformer().fromJson(json, GsonImportExportData.class)
                .toCombinedImportExportData(context.getBean(CustomFieldValueTransformer.class));
    }

    @Test
    void transformDataMapsEveryJiraReferenceAndAuditsAProjectWithNoMatch() throws Exception
    {
        try (JiraHost host = TestHosts.start(TARGET_JIRA))
        {
            final CombinedImportExportData data = exportFile(host.context());
            // a permission with no holder is removed
            data.plans().planPermissions().get(5L).add(new PermissionData(null, Set.of(1), null));

            // The returned map holds exported issue 70 mapped to target issue 170, the one issue
            // of TARGET_JIRA.
            assertEquals(Map.of(70L, 170L), host.context().getBean(JiraDataTransformerService.class).transformData(data));

            final DeepPlan plan = data.plans().plans().get(0);
            // Issue sources now name the target project, board and filter ids, in the file's
            // order.
            assertEquals(List.of("Project:110", "Board:130", "Filter:140"), plan.getIssueSources().stream()
                    .map(issueSource -> issueSource.getType() + ":" + issueSource.getValue()).toList());
            assertEquals(List.of(Set.of(180L), Set.of(160L), Set.of(200L), Set.of(210L)), List.of(plan.getExcludedVersions(),
                    plan.getExcludedIssueTypes(), plan.getExcludedStatuses(), plan.getExcludedStatusCategories()));
            assertEquals(Optional.of("ann-key"), plan.getCreatorId());
            // Only the holder mapped to ann-key is left; the permission added above without a
            // holder is gone.
            assertEquals(List.of("ann-key"), data.plans().planPermissions().get(5L).stream()
                    .map(permission -> permission.getPermissionHolder().getKey()).toList());
            assertEquals("ann-key", data.programData().programs().get(0).getOwner());
            assertEquals("ann-key", data.teams().teams().get(0).getResources().get(0).getPerson().getJiraUser().orElseThrow().getJiraUserId());
            assertEquals(150L, data.customFieldData().getPlanCustomFields().get(5L).get(0).getId());
            assertEquals(Map.of(9L, Set.of(150L)), data.customFieldData().getProgramCustomFields());

            final DeepScenario scenario = data.scenarios().scenarios().get(0).iterator().next();
            final ScenarioIssueDescription issue = scenario.getIssues().get(0).getDescription();
            // The scenario issue's key becomes the target issue id as a String, and its project,
            // type, status and custom field references become target ids.
            assertEquals(List.of("170", 110L, "160", "200", Set.of(150L)), List.of(scenario.getIssues().get(0).getItemKey(),
                    issue.getProjectId().getValue().orElseThrow(), issue.getTypeId().getValue().orElseThrow(),
                    issue.getStatusId().getValue().orElseThrow(), issue.getCustomFields().keySet()));
            assertEquals(List.of("180", Optional.of(110L)),
                    List.of(scenario.getVersions().get(0).getItemKey(), scenario.getVersions().get(0).getProjectId()));

            final SavedView view = data.savedViews().get(5L).get(0);
            assertEquals(Optional.of("ann-key"), view.getCreatedBy());
            // Compared as parsed JSON trees, so quoting and spacing do not matter.
            assertEquals(JsonParser.parseString(PREFERENCES), JsonParser.parseString(view.getPreferences()));

            // Exactly one audit event: the exported project with key GONE and id 11, which
            // TARGET_JIRA lacks.
            final List<AuditEvent> events = host.context().getBean(AuditService.class).getEvents();
            assertEquals(List.of("rm.jpo.audit.event.import.transformation.error.project.title"),
                    events.stream().map(AuditEvent::summaryI18nKey).toList());
            assertEquals(List.of(new AuditAttribute("rm.jpo.audit.event.attribute.source.project.key", "GONE"),
                    new AuditAttribute("rm.jpo.audit.event.attribute.source.project.id", "11")), events.get(0).attributes());
        }
    }

    @Test
    void withNoUsersFiltersOrIssuesInTheFileNoneOfTheirReferencesIsKept() throws Exception
    {
        try (JiraHost host = TestHosts.start(TARGET_JIRA))
        {
            // Replaces the file's Jira section with empty maps and nulls, so no user, filter or
            // issue of the file can be matched.
            final CombinedImportExportData data = exportFile(host.context()).withJiraData(
                    new JiraExportData(Map.of(), null, null, Map.of(), null, null, Map.of(), null, null, null, null, null));

            // With no issues to match, the issue id map comes back empty.
            assertEquals(Map.of(), host.context().getBean(JiraDataTransformerService.class).transformData(data));

            final DeepPlan plan = data.plans().plans().get(0);
            // Issue sources keep the values the file had.
            assertEquals(List.of("10", "11", "30"), plan.getIssueSources().stream().map(IssueSource::getValue).toList());
            // No creator and no permission holder remain; the program has no owner, the scenario
            // loses its issues and the saved view loses its creator.
            assertEquals(List.of(Optional.empty(), List.of()), List.of(plan.getCreatorId(), data.plans().planPermissions().get(5L)));
            assertNull(data.programData().programs().get(0).getOwner());
            assertEquals(List.of(), data.scenarios().scenarios().get(0).iterator().next().getIssues());
            assertEquals(Optional.empty(), data.savedViews().get(5L).get(0).getCreatedBy());
        }
    }
}
