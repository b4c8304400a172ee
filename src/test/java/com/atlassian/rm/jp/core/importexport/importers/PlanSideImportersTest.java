/*
 * Checks the importers that run once plans exist: cross-project releases, programs, custom fields
 * and saved views. One test host and two plans, mapped from old ids 10 and 11, are created once
 * and shared by every test. Each test calls one importer with the plan id map, then checks what
 * was stored and counts audit events by summary key. An item whose old plan id has no mapping, or
 * whose new plan does not exist, is dropped and audited. Each test counts only its own importer's
 * keys, which no other test raises.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.api.AuditService;
import com.atlassian.rm.jp.core.importexport.data.CrossProjectReleaseExportData;
import com.atlassian.rm.jp.core.importexport.data.CustomFieldExportData;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.PlanCustomFieldData;
import com.atlassian.rm.jp.core.importexport.data.ProgramData;
import com.atlassian.rm.jp.core.importexport.data.ProgramExportData;
import com.atlassian.rm.jp.core.importexport.transformers.SavedViewExportTransformerService;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.core.permissions.ProgramPermissionService;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.plancustomfield.PlanCustomFieldService;
import com.atlassian.rm.jpo.core.program.CreateProgramRequest;
import com.atlassian.rm.jpo.core.program.ProgramService;
import com.atlassian.rm.jpo.core.program.data.DefaultProgram;
import com.atlassian.rm.jpo.core.program.data.Program;
import com.atlassian.rm.jpo.core.programcustomfield.ProgramCustomFieldService;
import com.atlassian.rm.jpo.core.savedview.SavedViewService;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.xprojectversion.XProjectVersionService;
import com.atlassian.rm.jpo.core.xprojectversion.data.DefaultXProjectVersion;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlanSideImportersTest
{
    /**
     * Started in createTwoPlans and closed in stop, so all tests share it and its audit log.
     */
    private static JiraHost host;
    /**
     * Built with Map.of and so immutable; the custom field test copies it before adding an entry.
     */
    private static Map<Long, Long> planIds;

    @BeforeAll
    static void createTwoPlans() throws Exception
    {
        host = TestHosts.start(null);
        final PlanService plans = host.context().getBean(PlanService.class);
        planIds = Map.of(10L, plans.createPlan(CreatePlanRequestBuilder.builder().setTitle("A").build()),
                11L, plans.createPlan(CreatePlanRequestBuilder.builder().setTitle("B").build()));
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void crossProjectReleasesAreCreatedUnderTheirNewPlans() throws Exception
    {
        final Map<Long, Long> releaseIds = new HashMap<>();
        // Releases 1 and 2 belong to plans 10 and 11. The third has id 3 under plan 10 and no
        // title, and release 4 belongs to unmapped plan 99.
        final List<XProjectVersion> releases = List.of(release(1, 10, "R1"), release(2, 11, "R2"),
                new DefaultXProjectVersion(10L, 3, Optional.empty()), release(4, 99, "R4"));

        bean(CrossProjectReleaseImportService.class).importData(new CrossProjectReleaseExportData(releases), planIds, releaseIds);

        // Release 3, with no title, and release 4, under plan 99, get no new id, and each leaves
        // one audit event of its own kind.
        assertEquals(Set.of(1L, 2L), releaseIds.keySet());
        // Plan 11's new plan holds only release 2, under its new id and with its title.
        final List<XProjectVersion> created = bean(XProjectVersionService.class).getXProjectVersions(planIds.get(11L));
        assertEquals(List.of(releaseIds.get(2L)), created.stream().map(XProjectVersion::getId).toList());
        assertEquals(Optional.of("R2"), created.get(0).getTitle());
        assertEquals(1, audits("rm.jpo.audit.event.import.error.cross.project.release.title"));
        assertEquals(1, audits("rm.jpo.audit.event.import.error.cross.project.release.plan.not.found.title"));
    }

    @Test
    void programsAreCreatedWithTheirPlansAndPermissions() throws Exception
    {
        final Map<Long, Long> programIds = new HashMap<>();
        // Program 1 lists unmapped plan 99, program 2 grants carol permission 7, and program 3 has
        // no title.
        final List<ProgramData> programs = List.of(
                program(1, "P1", "bob", Set.of(10L, 99L), permission(PermissionHolderType.USER, "bob", 1, 2),
                        permission(PermissionHolderType.GROUP, "devs", 1)),
                program(2, "P2", null, Set.of(11L), permission(PermissionHolderType.USER, "carol", 7)),
                program(3, null, "bob", Set.of()));

        bean(ProgramImportService.class).importData(new ProgramExportData(programs), planIds, programIds);

        // Program 3 is not created, so only 1 and 2 get new ids.
        assertEquals(Set.of(1L, 2L), programIds.keySet());
        final ProgramService programService = bean(ProgramService.class);
        // Only the programs this test created are kept. Program 2 keeps its null owner.
        assertEquals(List.of("P1 bob", "P2 null"), programService.getPrograms().stream()
                .filter(program -> programIds.containsValue(program.getId()))
                .map(program -> program.getTitle().orElseThrow() + " " + program.getOwner()).toList());
        // Only mapped plan 10 is linked to program 1; plan 99 is skipped.
        assertEquals(Set.of(planIds.get(10L)), programService.getPlanIds(programIds.get(1L)));
        // Here bob holds both 1 and 2 but is stored with EDIT alone, while devs with 1 keeps VIEW.
        assertEquals(Set.of(
                        new PermissionAssignment(new PermissionHolder(PermissionHolderType.USER, "bob"), Permission.EDIT),
                        new PermissionAssignment(new PermissionHolder(PermissionHolderType.GROUP, "devs"), Permission.VIEW)),
                Set.copyOf(bean(ProgramPermissionService.class).getPermissions(programIds.get(1L))));
        // Carol's permission 7 gives program 2 no assignment at all.
        assertEquals(List.of(), bean(ProgramPermissionService.class).getPermissions(programIds.get(2L)));
        // Three failures leave one event each: unmapped plan 99, carol's permission 7, and program
        // 3.
        assertEquals(1, audits("rm.jpo.audit.event.import.error.plugin.program.plan.not.found.title"));
        assertEquals(1, audits("rm.jpo.audit.event.import.error.plugin.program.permission.title"));
        assertEquals(1, audits("rm.jpo.audit.event.import.error.plugin.program.plan.title"));
    }

    @Test
    void customFieldsAreAddedToTheNewPlansAndPrograms() throws Exception
    {
        // Program 1 is newly created, while old program 2 maps to 9999, which the import fails to
        // add fields to.
        final Map<Long, Long> programIds = Map.of(
                1L, bean(ProgramService.class).create(new CreateProgramRequest(
                        Optional.of("Q"), null, Optional.empty(), Set.of(), false)),
                2L, 9999L);
        // A mutable copy, so that old plan 12 can point at 9999, which is not a created plan.
        final Map<Long, Long> planIdsWithAMissingPlan = new HashMap<>(planIds);
        planIdsWithAMissingPlan.put(12L, 9999L);
        // Plan custom fields carry a flag for each field id; program custom fields are plain sets
        // of ids.
        final CustomFieldExportData data = new CustomFieldExportData(
                Map.of(10L, List.of(new PlanCustomFieldData(5L, true), new PlanCustomFieldData(6L, false)),
                        11L, List.of(new PlanCustomFieldData(5L, false)),
                        12L, List.of(new PlanCustomFieldData(5L, true))),
                Map.of(1L, Set.of(5L, 6L), 2L, Set.of(5L)));

        bean(CustomFieldImportService.class).importData(data, planIdsWithAMissingPlan, programIds);

        final PlanCustomFieldService planFields = bean(PlanCustomFieldService.class);
        // Plans 10 and 11 get their fields with the flags kept, and program 1 gets both ids. Plan
        // 12 and program 2 each yield one audit event instead.
        assertEquals(Map.of(5L, true, 6L, false), planFields.getCustomFields(planIds.get(10L)));
        assertEquals(Map.of(5L, false), planFields.getCustomFields(planIds.get(11L)));
        assertEquals(Set.of(5L, 6L), bean(ProgramCustomFieldService.class).getCustomFieldIds(programIds.get(1L)));
        assertEquals(1, audits("rm.jpo.audit.event.import.error.plan.custom.field.title"));
        assertEquals(1, audits("rm.jpo.audit.event.import.error.program.custom.field.title"));
    }

    @Test
    void savedViewsAreCreatedUnderTheNewPlansWithTheirIdsRemapped() throws Exception
    {
        // The preferences hold a team filter on old team 100, which should become 200.
        final String preferences = "{\"filtersV0\":{\"" + SavedViewExportTransformerService.TEAM_FILTER_ID + "\":{\"value\":[\"100\"]}}}";
        // View 2 has no name, view 3 holds preferences that are not JSON, and view 4 belongs to
        // unmapped plan 99.
        final Map<Long, List<SavedView>> views = Map.of(
                10L, List.of(new SavedView(1, "Main", preferences, true, "bob", "carol"),
                        new SavedView(2, null, "{}", false, null, null)),
                11L, List.of(new SavedView(3, "Other", "PREFERENCES_DEFINED_IN_FRONTEND", false, null, null)),
                99L, List.of(new SavedView(4, "Lost", "{}", false, null, null)));

        // Team 100 maps to 200; the last two maps are empty.
        bean(SavedViewImportService.class).importData(views, planIds, Map.of(100L, 200L), Map.of(), Map.of());

        final List<SavedView> created = bean(SavedViewService.class).getSavedViews(planIds.get(10L));
        // Only view 1 is created under plan 10. Its preferences now refer to team 200, and its
        // default flag and creator are kept.
        assertEquals(1, created.size());
        assertEquals(List.of("Main", preferences.replace("100", "200"), true, Optional.of("bob")),
                List.of(created.get(0).getName(), created.get(0).getPreferences(), created.get(0).isDefault(),
                        created.get(0).getCreatedBy()));
        // View 3 is created even though its preferences are not JSON.
        assertEquals("Other", bean(SavedViewService.class).getSavedViews(planIds.get(11L)).get(0).getName());
        // Only one saved-view audit event is recorded, although neither view 2 nor view 4 was
        // created.
        assertEquals(1, audits("rm.jpo.audit.event.import.error.portfolio.savedviews.title"));
    }

    private static <T> T bean(final Class<T> type)
    {
        return host.context().getBean(type);
    }

    /**
     * Counts events with the given summary key across the whole shared host, not just the current
     * test.
     */
    private static long audits(final String summaryKey)
    {
        return bean(AuditService.class).getEvents().stream().filter(event -> event.summaryI18nKey().equals(summaryKey)).count();
    }

    /**
     * The constructor takes the plan id before the release id.
     */
    private static XProjectVersion release(final long id, final long planId, final String title) throws Exception
    {
        return new DefaultXProjectVersion(planId, id, Optional.of(title));
    }

    /**
     * Wraps a DefaultProgram in ProgramData and attaches its plans and permissions; a null title
     * becomes an empty Optional.
     */
    private static ProgramData program(final long id, final String title, final String owner, final Set<Long> plans,
                                       final PermissionData... permissions)
    {
        final Program program = new DefaultProgram(id, Optional.ofNullable(title), owner, Optional.empty());
        final ProgramData data = new ProgramData(program);
        data.setPlans(plans);
        data.setPermissions(List.of(permissions));
        return data;
    }

    private static PermissionData permission(final PermissionHolderType type, final String key, final Integer... values)
    {
        // The values go into a LinkedHashSet, which keeps their order, and the holder key is also
        // passed as the username.
        return new PermissionData(new PermissionHolder(type, key), new LinkedHashSet<>(List.of(values)), key);
    }
}
