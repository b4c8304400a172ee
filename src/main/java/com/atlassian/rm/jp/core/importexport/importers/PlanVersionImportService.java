package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.PlanVersionExportData;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.atlassian.rm.jpo.core.version.data.PlanVersion;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Import service for Plan Versions.
 * Restores plan-version associations using the plan ID and XProjectVersion ID mappings.
 */
@Component(PlanVersionImportService.SPRING_BEAN_NAME)
public class PlanVersionImportService {

    protected static final String SPRING_BEAN_NAME = "com.atlassian.rm.jp.core.importexport.importers.PlanVersionImportService";

    private static final Logger log = LoggerFactory.getLogger(PlanVersionImportService.class);

    private static final String PLAN_VERSION_IMPORT_ERROR_KEY = "rm.jpo.audit.event.import.error.plan.version.title";

    private final VersionService versionService;

    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public PlanVersionImportService(
            final VersionService versionService,
            final ImportExportAuditHelper auditHelper
    ) {
        this.versionService = versionService;
        this.auditHelper = auditHelper;
    }

    /**
     * Imports plan version associations using the plan ID mapping and XProjectVersion ID mapping.
     *
     * @param planVersionExportData the plan version export data
     * @param planIdMapping map of old plan IDs to new plan IDs
     * @param xProjectVersionIdMapping map of old XProjectVersion IDs to new XProjectVersion IDs
     */
    public void importData(
            final PlanVersionExportData planVersionExportData,
            final Map<Long, Long> planIdMapping,
            final Map<Long, Long> xProjectVersionIdMapping
    ) {
        // A null export or a null list means there is nothing to import; nothing is audited.
        if (planVersionExportData == null || planVersionExportData.planVersions() == null) {
            return;
        }

        // Each association is handled on its own. An exception is audited with the old plan and
        // version ids, and the loop moves on.
        for (PlanVersion planVersion : planVersionExportData.planVersions()) {
            try {
                // get the new plan ID using the mapping
                final Long newPlanId = planIdMapping.get(planVersion.getPlanId());
                // A missing mapping means the plan was not imported, either because it failed or
                // because it was absent. This gets its own audit key, separate from a failed
                // association.
                if (newPlanId == null) {
                    logPlanIdNotFoundError(planVersion.getPlanId(), planVersion.getVersionId());
                    log.debug("Plan ID {} not found in mapping. Skipping plan version with version ID {}",
                            planVersion.getPlanId(), planVersion.getVersionId());
                    continue;
                }

                // use the version ID from the import file as is
                final long versionId = planVersion.getVersionId();

                // Map XProjectVersion ID if present
                Optional<Long> xProjectVersionId = planVersion.getXProjectVersionId();
                // An unmapped XProjectVersion id is dropped instead of failing, so the association
                // is still created without it. If the key maps to a null value, Optional.of throws
                // and the entry is audited as a failure.
                if (xProjectVersionId.isPresent()) {
                    final Long oldXProjectVersionId = xProjectVersionId.get();
                    if (xProjectVersionIdMapping.containsKey(oldXProjectVersionId)) {
                        // map to the new XProjectVersion ID
                        xProjectVersionId = Optional.of(xProjectVersionIdMapping.get(oldXProjectVersionId));
                    } else {
                        // if not found in mapping (meaning doesn't match imported XProjectVersion), ignore it
                        log.debug("XProjectVersion ID {} not found in mapping for plan version with " +
                                "version ID {}.", xProjectVersionId, versionId);
                        xProjectVersionId = Optional.empty();
                    }
                }
                versionService.addPlanVersion(newPlanId, versionId, xProjectVersionId);
            } catch (Exception e) {
                // associating the version with the plan failed
                logPlanVersionImportError(planVersion.getPlanId(), planVersion.getVersionId());
                log.error("Error while importing plan version for plan {} and version {}. Skipping",
                        planVersion.getPlanId(), planVersion.getVersionId(), e);
            }
        }
    }

    /**
     * Records the old plan id from the export, not the new one.
     */
    private void logPlanVersionImportError(final long planId, final long versionId) {
        final AuditAttribute planIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.plan.id",
                String.valueOf(planId)
        ).build();
        final AuditAttribute versionIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.version.id",
                String.valueOf(versionId)
        ).build();

        this.auditHelper.logImportObjectError(
                PLAN_VERSION_IMPORT_ERROR_KEY,
                List.of(planIdAttribute, versionIdAttribute)
        );
    }

    /**
     * Uses a separate summary key so that an unknown plan can be told apart from a failed
     * association.
     */
    private void logPlanIdNotFoundError(final long planId, final long versionId) {
        final String auditSummaryKey = "rm.jpo.audit.event.import.error.plan.version.plan.not.found.title";

        final AuditAttribute planIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.plan.id",
                String.valueOf(planId)
        ).build();
        final AuditAttribute versionIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.version.id",
                String.valueOf(versionId)
        ).build();

        this.auditHelper.logImportObjectError(
                auditSummaryKey,
                List.of(planIdAttribute, versionIdAttribute)
        );
    }
}
