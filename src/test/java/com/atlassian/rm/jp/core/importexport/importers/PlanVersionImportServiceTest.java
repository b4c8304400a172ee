/*
 * Checks that plan versions survive a Gson round trip and an import. The exported versions are
 * written to JSON and read back. They are then imported with a plan map that knows only old plan 1
 * and a release map that knows only release 5. Versions of plan 1 are added to a newly created
 * plan, and the one under plan 2 leaves an audit event.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.audit.entity.AuditEvent;
import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.jp.core.importexport.data.PlanVersionExportData;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.atlassian.rm.jpo.core.version.data.PlanVersion;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Plan.GsonPlanVersionExportData;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import jirahost.JiraHost;
import jirahost.TestHosts;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlanVersionImportServiceTest
{
    @Test
    void planVersionsOfMappedPlansAreAddedAndReadBackAndOthersAudited() throws Exception
    {
        try (JiraHost host = TestHosts.start(null))
        {
            final GsonJsonTransformer gson = new GsonJsonTransformer();
            // Each PlanVersion takes a plan id, a version id and an optional cross-project release
            // id.
            final PlanVersionExportData exported = new PlanVersionExportData(List.of(
                    new PlanVersion(1, 10, Optional.of(5L)),
                    new PlanVersion(1, 11, Optional.empty()),
                    new PlanVersion(1, 12, Optional.of(99L)),
                    new PlanVersion(2, 13, Optional.empty())));
            // Writing to JSON and reading back means the import sees the data as parsed, not the
            // objects built above.
            final PlanVersionExportData read = gson.fromJson(gson.toJson(new GsonPlanVersionExportData(exported)),
                    GsonPlanVersionExportData.class).toPlanVersionExportData();

            final long planId = host.context().getBean(PlanService.class).createPlan(CreatePlanRequestBuilder.builder().setTitle("P").build());
            host.context().getBean(PlanVersionImportService.class).importData(read, Map.of(1L, planId), Map.of(5L, 55L));

            final VersionService versions = host.context().getBean(VersionService.class);
            // Release 5 is rewritten to 55. Version 12's release 99 has no mapping and comes back
            // empty, and version 11 had none.
            assertEquals(List.of("10 Optional[55]", "11 Optional.empty", "12 Optional.empty"), versions.getPlanVersions(planId).stream()
                    .map(v -> v.getVersionId() + " " + v.getXProjectVersionId()).toList());
            // No versions are stored under id 2, the unmapped old plan id.
            assertEquals(List.of(), versions.getPlanVersions(2));
            final List<AuditEvent> events = host.context().getBean(AuditService.class).getEvents();
            assertEquals(1, events.size());
            assertEquals("rm.jpo.audit.event.import.error.plan.version.plan.not.found.title", events.get(0).summaryI18nKey());
            // The event's attribute values are old plan id 2 and version id 13.
            assertEquals(List.of("2", "13"), events.get(0).attributes().stream().map(AuditAttribute::value).toList());
        }
    }
}
