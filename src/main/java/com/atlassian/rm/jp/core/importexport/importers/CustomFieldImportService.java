/*
 * Re-attaches custom fields to imported plans and programs, using the plan and program ID mappings
 * filled by the earlier imports. importData handles the plan entries first and then the program
 * entries, and neither depends on the other. Each source plan or program that has a mapping
 * becomes one batch request against its target ID. Entries whose source ID is not in the mapping
 * are dropped without an audit entry. When a batch throws, it is audited and logged under its
 * source ID, and the remaining entries still run.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CustomFieldExportData;
import com.atlassian.rm.jp.core.importexport.data.PlanCustomFieldData;
import com.atlassian.rm.jpo.core.plancustomfield.PlanCustomFieldService;
import com.atlassian.rm.jpo.core.plancustomfield.data.PlanCustomFieldBatchOperationRequest;
import com.atlassian.rm.jpo.core.plancustomfield.data.PlanCustomFieldRequest;
import com.atlassian.rm.jpo.core.programcustomfield.ProgramCustomFieldService;
import com.atlassian.rm.jpo.core.programcustomfield.data.ProgramCustomFieldBatchOperationRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(
    "com.atlassian.rm.jp.core.importexport.importers.CustomFieldImportService")
public class CustomFieldImportService {

    /**
     * Audit summary keys, one for each kind of owner, so plan and program failures show up as
     * different events.
     */
    private static final String PLAN_CUSTOM_FIELD_IMPORT_ERROR_KEY = "rm.jpo."
            + "audit.event.import.error.plan.custom.field.title";
    private static final String PROGRAM_CUSTOM_FIELD_IMPORT_ERROR_KEY = "rm."
        + "jpo.audit.event.import.error.program.custom.field.title";
    private static final Logger LOGGER =
        LoggerFactory.getLogger(CustomFieldImportService.class);

    private final PlanCustomFieldService planCustomFieldService;
    private final ProgramCustomFieldService programCustomFieldService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public CustomFieldImportService(final PlanCustomFieldService planCustomFieldService,
        final ProgramCustomFieldService programCustomFieldService,
        final ImportExportAuditHelper auditHelper) {
        this.planCustomFieldService = planCustomFieldService;
        this.programCustomFieldService = programCustomFieldService;
        this.auditHelper = auditHelper;
    }

    /**
     * Null export data is a no-op. Null sub-maps are handled inside each helper, and both ID maps
     * are only read, never changed.
     */
    public void importData(final CustomFieldExportData customFieldExportData,
        final Map<Long, Long> planIdMap, final Map<Long, Long> programIdMap) {

        if (customFieldExportData == null) {
            return;
        }

        importPlanCustomFields(customFieldExportData.getPlanCustomFields(), planIdMap);
        importProgramCustomFields(customFieldExportData.getProgramCustomFields(),
            programIdMap);
    }

    /**
     * The input maps a source plan ID to the custom fields that were attached to that plan in the
     * export.
     */
    private void importPlanCustomFields(
        final Map<Long, List<PlanCustomFieldData>> planCustomFields,
        final Map<Long, Long> planIdMap) {

        // A null or empty map means no plan had custom fields, so no batch is sent.
        if (planCustomFields == null || planCustomFields.isEmpty()) {
            return;
        }

        // The filter drops plans that were not imported. For example, with planIdMap {5→105},
        // entries for plans 5 and 9 yield a single batch for plan 105.
        planCustomFields.entrySet().stream()
                        .filter(planEntry -> planIdMap.containsKey(planEntry.getKey()))
                        .forEach(planEntry -> {

                            final Long sourcePlanId = planEntry.getKey();
                            final Long targetPlanId = planIdMap.get(sourcePlanId);
                            // Each exported field becomes a request bound to the target plan,
                            // keeping its field ID and filtering flag unchanged, so all of one
                            // plan's fields go in a single call.
                            final List<PlanCustomFieldRequest> planCustomFieldRequests =
                                planEntry.getValue().stream()
                                    .map(planCustomFieldData ->
                                        new PlanCustomFieldRequest(
                                            targetPlanId,
                                            planCustomFieldData.getId(),
                           planCustomFieldData.isFilteringAllowed()))
                                    .toList();
                            // Only the service call sits in the try, so an exception is audited
                            // under the source plan ID and the stream moves on to the next plan.
                            try {
                                planCustomFieldService.addCustomFieldsToPlan(
                                    new PlanCustomFieldBatchOperationRequest(
                                    planCustomFieldRequests)
                                );
                            //CHECKSTYLE:OFF
                        } catch (Exception e) {
                            //CHECKSTYLE:ON
                                logPlanCustomFieldImportError(sourcePlanId);
                                // Both IDs are logged so the failing plan can be found on either
                                // side of the import.
                                LOGGER.error("Failed to add custom fields to source plan {}," +
                                        " target plan {}", sourcePlanId, targetPlanId, e);
                            }
                        });
    }

    /**
     * The input maps a source program ID to a set of custom field IDs. Unlike the plan path, an
     * empty map needs no early exit, because the stream then runs no batches.
     */
    private void importProgramCustomFields(
        final Map<Long, Set<Long>> programCustomFields,
        final Map<Long, Long> programIdMap) {

        if (programCustomFields == null) {
            return;
        }

        // Programs missing from programIdMap were not imported and are dropped without an audit
        // entry.
        programCustomFields.entrySet().stream()
            .filter(programEntry -> programIdMap.containsKey(programEntry.getKey()))
            .forEach(programEntry -> {

                final Long sourceProgramId = programEntry.getKey();
                final Long targetProgramId = programIdMap.get(sourceProgramId);
                // The field ID set is passed as it is to the target program; the field IDs are not
                // translated through any mapping.
                final Set<Long> targetCustomFieldIds = programEntry.getValue();

                // A thrown exception is audited under the source program ID, and the remaining
                // programs are still processed.
                try {
                    programCustomFieldService.addCustomFieldsToProgram(
                        new ProgramCustomFieldBatchOperationRequest(targetProgramId,
                            targetCustomFieldIds));
                //CHECKSTYLE:OFF
            } catch (Exception e) {
            //CHECKSTYLE:ON
                    logProgramCustomFieldImportError(sourceProgramId);
                    LOGGER.error("Failed to add custom fields to source program {}," +
                            " target program {}", sourceProgramId, targetProgramId, e);
                }
            });
    }

    /**
     * Records the failing source plan ID, not the target one, so the entry can be matched against
     * the exported data.
     */
    private void logPlanCustomFieldImportError(final Long sourcePlanId) {
        final AuditAttribute planIdAttribute =
            AuditAttribute
                .fromI18nKeys("rm.jpo.audit.event.attribute.source.plan.id",
                    sourcePlanId.toString()).build();

        auditHelper.logImportObjectError(PLAN_CUSTOM_FIELD_IMPORT_ERROR_KEY,
            List.of(planIdAttribute));
    }

    /**
     * Records the source program ID under the program ID attribute key together with the program
     * custom field error summary.
     */
    private void logProgramCustomFieldImportError(final Long sourceProgramId) {
        final AuditAttribute programIdAttribute =
            AuditAttribute
                .fromI18nKeys("rm.jpo.audit.event.attribute.program.id",
                    sourceProgramId.toString()).build();

        auditHelper.logImportObjectError(PROGRAM_CUSTOM_FIELD_IMPORT_ERROR_KEY,
            List.of(programIdAttribute));
    }
}
