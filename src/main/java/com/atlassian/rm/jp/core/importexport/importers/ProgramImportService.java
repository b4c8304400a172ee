/*
 * Imports exported programs by creating each one through ProgramService, with its plan ids
 * translated through a caller-filled plan mapping, and records each source program id against its
 * new id in a caller-supplied map. After a program is created, its exported permission entries are
 * established one permission value at a time through ProgramPermissionService. Failures are caught
 * at three levels: an unmapped plan, a whole program, and a single permission value. Each failure
 * is written to the SLF4J log and sent to ImportExportAuditHelper with an i18n summary key and
 * source-id attributes. The plan mapping must be filled before importData runs, since plans
 * missing from it are dropped.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.ProgramData;
import com.atlassian.rm.jp.core.importexport.data.ProgramExportData;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.core.permissions.ProgramPermissionService;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.program.CreateProgramRequest;
import com.atlassian.rm.jpo.core.program.ProgramService;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jp.core.importexport.importers.ProgramImportService")
public class ProgramImportService
{

    private static final Logger LOGGER = LoggerFactory.getLogger( ProgramImportService.class );
    /**
     * These are the i18n summary keys for the three audit events: whole-program failure, plan not
     * found, and permission value failure.
     */
    private static final String PROGRAM_IMPORT_FAILURE_KEY = "rm.jpo.audit.event.import.error.plugin.program.plan.title";
    private static final String PROGRAM_IMPORT_PLAN_FAILURE_KEY = "rm.jpo.audit.event.import.error.plugin.program.plan.not.found.title";
    private static final String PROGRAM_IMPORT_PERMISSION_FAILURE_KEY = "rm.jpo.audit.event.import.error.plugin.program.permission.title";

    private final ProgramPermissionService programPermissionService;
    private final ProgramService programService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public ProgramImportService( final ProgramService programService,
                                 final ProgramPermissionService programPermissionService,
                                 final ImportExportAuditHelper auditHelper )
    {
        this.programService = programService;
        this.programPermissionService = programPermissionService;
        this.auditHelper = auditHelper;
    }

    /**
     * Creates one program per exported program and records each source program id against its new
     * id in programIdMap. Plan ids are translated through planIdMapping. A null export or a null program
     * list imports nothing. If one program fails, the failure is logged and audited and the loop
     * moves on to the next program.
     */
    public void importData(
            final ProgramExportData programExportData,
            final Map<Long, Long> planIdMapping,
            final Map<Long, Long> programIdMap )
    {
        // When the export or its program list is null, nothing is created and programIdMap is left
        // untouched.
        if ( programExportData == null || programExportData.programs() == null ) return;

        for ( final ProgramData program : programExportData.programs() )
        {
            // This is true only when the owner is non-null and some permission entry's holder key
            // equals the owner string. The flag is passed into the create request, and when it is
            // true the owner's own entries are skipped in the permission step further down.
            final boolean ownerHasPermission = program.getPermissions().stream()
                    .anyMatch( programPermission -> program.getOwner() != null
                            && programPermission.getPermissionHolder().getKey().equals( program.getOwner() ) );

            // The source id is the key written into programIdMap and the id shown in every log and
            // audit message for this program.
            final Long sourceProgramId = program.getId();
            try
            {
                // Source plans with no entry in planIdMapping are logged, audited once each and then
                // dropped. The program is still created with the plans that remain, even if none
                // remain. Collecting into a Set merges source plans that map to the same new plan.
                final Set<Long> newPlanIds = program.getPlans().stream()
                        .map( sourcePlanId -> {
                            // getOrDefault with null behaves like get, so a null here means the
                            // source plan is unmapped. For example, plans [10, 11] with mapping
                            // {10→50} give newPlanIds {50} and one error event for plan 11.
                            Long newPlanId = planIdMapping.getOrDefault(sourcePlanId, null);
                            if (newPlanId == null)
                            {
                                LOGGER.error("Failed to import source plan '{}' for source program '{}', plan was not found.",
                                        sourcePlanId, sourceProgramId);
                                logProgramPlanImportError(sourceProgramId, sourcePlanId);
                            }
                            return newPlanId;
                        })
                        .filter( Objects::nonNull )
                        .collect( Collectors.toSet() );

                // The returned id is the new program's id. If create throws, the catch below runs
                // and no programIdMap entry is written for this program.
                final long newProgramId = programService.create(
                        new CreateProgramRequest( program.getTitle(), program.getOwner(),
                                program.getDescription(), newPlanIds, ownerHasPermission ) );
                // The mapping is written before permissions are added. It therefore stays in place
                // even if the permission step later throws out to the catch below.
                programIdMap.put( sourceProgramId, newProgramId );

                // When ownerHasPermission is false, every entry is kept. Otherwise, entries whose
                // holder key equals the owner are dropped and the rest are established.
                program.getPermissions().stream()
                        .filter( programPermission ->
                                !ownerHasPermission || !programPermission.getPermissionHolder().getKey().equals( program.getOwner() ) )
                        .forEach( programPermission -> addProgramPermission( sourceProgramId, newProgramId,
                                programPermission) );
            }
            catch ( final Exception e )
            {
                // Just log that there was a problem with creating one program, but don't stop importing other programs.
                LOGGER.error( "Failed to import source program '{}'", sourceProgramId, e );
                // The audit event carries only the source program id. Details of the exception go
                // to the SLF4J log line above.
                logProgramImportError( sourceProgramId );
            }
        }
    }

    /**
     * One PermissionData holds one holder and a collection of integer values. Each value is
     * converted with Permission.fromIntValue and established on the new program on its own. A
     * failing value is logged and audited, and the remaining values still run. For example, values
     * [1, 2] where 2 fails leave 1 established and produce one audit event for 2.
     */
    private void addProgramPermission( final Long sourceProgramId,
                                       final Long newProgramId,
                                       final PermissionData programPermission)
    {
        final PermissionHolder programPermissionHolder = programPermission.getPermissionHolder();
        programPermission.getPermissions().forEach( programPermissionValue -> {
            try {
                programPermissionService.establishPermission( newProgramId,
                        new PermissionAssignment( programPermissionHolder, Permission.fromIntValue( programPermissionValue ) ));
            }
            catch ( Exception e ) {
                LOGGER.error( "Failed to create permission '{}' on source program '{}', for user '{}'",
                        programPermissionValue, sourceProgramId, programPermission.getUsername(), e );
                logProgramPermissionImportError( sourceProgramId, programPermissionHolder, programPermissionValue );
            }
        });
    }

    /**
     * Builds a single source-program-id attribute and sends it under the program failure key.
     */
    private void logProgramImportError(final Long programId)
    {
        final AuditAttribute programIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.program.id", String.valueOf( programId ) ).build();
        auditHelper.logImportObjectError(PROGRAM_IMPORT_FAILURE_KEY,
                List.of( programIdAttribute ) );
    }

    private void logProgramPermissionImportError(
            final Long programId,
            final PermissionHolder permissionHolder,
            final Integer permissionValue)
    {
        // The audit event carries four attributes in this order: source program id, holder type,
        // holder key and permission value. The type and value attributes are built by the audit
        // helper.
        final AuditAttribute programIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.program.id", String.valueOf( programId ) ).build();
        final AuditAttribute holderIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.permission.holder.id",
                permissionHolder.getKey() ).build();

        auditHelper.logImportObjectError(PROGRAM_IMPORT_PERMISSION_FAILURE_KEY,
                List.of( programIdAttribute,
                        auditHelper.getPermissionTypeAuditAttribute(permissionHolder.getType()),
                        holderIdAttribute,
                        auditHelper.getPermissionValueAuditAttribute(Permission.fromIntValue(permissionValue))));
    }

    /**
     * Records which source plan had no entry in the plan mapping, together with the source program
     * that referenced it.
     */
    private void logProgramPlanImportError(final Long programId, final Long planId)
    {
        final AuditAttribute programIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.program.id", String.valueOf( programId ) ).build();
        final AuditAttribute planIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.plan.id", String.valueOf( planId ) ).build();
        auditHelper.logImportObjectError(PROGRAM_IMPORT_PLAN_FAILURE_KEY,
                List.of( programIdAttribute, planIdAttribute ) );
    }
}
