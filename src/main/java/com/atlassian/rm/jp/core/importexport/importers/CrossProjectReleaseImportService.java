/*
 * Recreates exported cross-project releases under their imported plans and records which new
 * release ID each old one became. importData walks the exported releases and translates each
 * release's plan ID through the plan mapping filled by the plan import. It then creates the
 * release through the version service and writes the old-to-new pair into the caller's mapping. A
 * release is skipped when its plan has no mapping, when it has no title or when an exception is
 * thrown for it. Each skip writes an audit error entry and a log line, and the loop goes on to the
 * next release.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CrossProjectReleaseExportData;
import com.atlassian.rm.jpo.core.xprojectversion.XProjectVersionService;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(
        "com.atlassian.rm.jp.core.importexport.importers.CrossProjectReleaseImportService")
public class CrossProjectReleaseImportService {

    private static final Logger log =
            LoggerFactory.getLogger(CrossProjectReleaseImportService.class);
    /**
     * Audit summary key shared by the missing-title case and the caught-exception case; the
     * unmapped-plan case uses its own key in logPlanIdNotFoundError.
     */
    private static final String CROSS_PROJECT_RELEASE_IMPORT_ERROR_KEY = "rm.jpo."
            + "audit.event.import.error.cross.project.release.title";

    private final XProjectVersionService xProjectVersionService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public CrossProjectReleaseImportService(
            final XProjectVersionService xProjectVersionService,
            final ImportExportAuditHelper auditHelper) {
        this.xProjectVersionService = xProjectVersionService;
        this.auditHelper = auditHelper;
    }

    /**
     * planIdMapping must already hold source-to-target plan IDs and is only read.
     * xProjectVersionIdMapping is written here and read later by the plan version, scenario and
     * saved-view imports.
     */
    public void importData(final CrossProjectReleaseExportData crossProjectReleaseExportData,
            final Map<Long, Long> planIdMapping,
            final Map<Long, Long> xProjectVersionIdMapping) {
        // Null export data or a null release list imports nothing and leaves the version mapping
        // unchanged.
        if (crossProjectReleaseExportData == null
                || crossProjectReleaseExportData.crossProjectReleases() == null) {
            return;
        }

        for (final XProjectVersion crossProjectRelease : crossProjectReleaseExportData
                .crossProjectReleases()) {
            try {
                // A null result means the release's source plan was not imported. For example,
                // with mapping {5→105}, a release on plan 7 finds no target plan.
                final Long newPlanId = planIdMapping.get(crossProjectRelease.getPlanId());
                if (newPlanId == null) {
                    logPlanIdNotFoundError(crossProjectRelease.getId(),
                            crossProjectRelease.getPlanId());
                    log.debug("Plan ID {} not found in mapping. Skipping cross-project release"
                                    + " with ID {}", crossProjectRelease.getPlanId(),
                            crossProjectRelease.getId());
                    continue;
                }

                // A release without a title is not created, because create needs a name; the audit
                // entry carries the reason text Missing name in its name attribute.
                final Optional<String> title = crossProjectRelease.getTitle();
                if (title.isEmpty()) {
                    logCrossProjectReleaseImportError(
                            String.valueOf(crossProjectRelease.getId()), "Missing name");
                    log.debug("Cross-project release {} has no title. Skipping",
                            crossProjectRelease.getId());
                    continue;
                }
                String name = title.get();
                // The old ID is kept so it can be paired with the ID that create returns; for
                // example, release 12 created as 40 stores 12→40.
                long oldXProjectVersionId = crossProjectRelease.getId();
                long newXProjectVersionId = xProjectVersionService.create(
                        newPlanId,
                        name
                );
                // Only releases that were created get an entry, so a later importer that looks up
                // a skipped release finds nothing for it.
                xProjectVersionIdMapping.put(oldXProjectVersionId, newXProjectVersionId);
            } catch (Exception e) {
                // Any exception raised while handling this release is caught here, so only this
                // release is skipped; the audit name falls back to Unknown when there is no title.
                logCrossProjectReleaseImportError(
                        String.valueOf(crossProjectRelease.getId()),
                        crossProjectRelease.getTitle().orElse("Unknown")
                );
                log.error("Error while importing cross-project release {}. Skipping",
                        crossProjectRelease.getId(), e);
            }
        }
    }

    /**
     * Writes one import-error audit entry that holds the release ID and a name text. Callers pass
     * either the release title or a reason such as Missing name.
     */
    private void logCrossProjectReleaseImportError(final String itemKey,
            final String name) {
        final AuditAttribute itemKeyAttribute =
                AuditAttribute
                        .fromI18nKeys("rm.jpo.audit.event.attribute"
                                + ".source.cross.project.release.id", itemKey)
                        .build();
        final AuditAttribute nameAttribute =
                AuditAttribute
                        .fromI18nKeys("rm.jpo.audit.event.attribute"
                                + ".source.cross.project.release.name", name)
                        .build();
        auditHelper.logImportObjectError(CROSS_PROJECT_RELEASE_IMPORT_ERROR_KEY,
                List.of(itemKeyAttribute, nameAttribute));
    }

    /**
     * Audits a release that was skipped because its plan has no mapping. The entry records both
     * the release ID and the unmapped source plan ID under a separate summary key.
     */
    private void logPlanIdNotFoundError(final long crossProjectReleaseId, final long planId) {
        final String auditSummaryKey =
                "rm.jpo.audit.event.import.error.cross.project.release.plan"
                        + ".not.found.title";
        final AuditAttribute itemKeyAttribute =
                AuditAttribute
                        .fromI18nKeys("rm.jpo.audit.event.attribute.source"
                                + ".cross.project.release.id",
                                String.valueOf(crossProjectReleaseId))
                        .build();
        final AuditAttribute planIdAttribute =
                AuditAttribute
                        .fromI18nKeys("rm.jpo.audit.event.attribute.source"
                                + ".plan.id", String.valueOf(planId))
                        .build();
        auditHelper.logImportObjectError(auditSummaryKey, List.of(itemKeyAttribute,
                planIdAttribute));
    }
}
