package com.atlassian.rm.jp.core.importexport.auditing;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.audit.entity.CoverageArea;
import com.atlassian.audit.entity.CoverageLevel;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.env.auditing.JiraAuditService;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Helper class for using audit logging in import/export tasks
 *
 */
@Component(value = "com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper")
public class ImportExportAuditHelper
{
    /**
     * Import and export entries go to separate audit categories. Every entry in this class uses
     * the global config and administration coverage area.
     */
    public static final String ARJ_IMPORT_CATEGORY = "rm.jpo.audit.category.arj.import";
    public static final String ARJ_EXPORT_CATEGORY = "rm.jpo.audit.category.arj.export";
    /**
     * These are i18n keys. They are resolved to text through the audit service's I18nHelper before
     * being attached as attribute values.
     */
    public static final String ARJ_PERMISSION_VIEW_ATTRIBUTE_VALUE = "rm.jp.audit.event.attribute.permission.value.view";
    public static final String ARJ_PERMISSION_EDIT_ATTRIBUTE_VALUE = "rm.jp.audit.event.attribute.permission.value.edit";
    public static final String ARJ_PERMISSION_USER_ATTRIBUTE_VALUE = "rm.jp.audit.event.attribute.permission.holder.type.user";
    public static final String ARJ_PERMISSION_GROUP_ATTRIBUTE_VALUE = "rm.jp.audit.event.attribute.permission.holder.type.group";

    /**
     * Every audit call and every i18n lookup in this class goes through this service.
     */
    private final JiraAuditService auditService;

    @Autowired
    public ImportExportAuditHelper(JiraAuditService auditService)
    {
        this.auditService = auditService;
    }

    /**
     * Audit logs the start of an import, attaching the input file path.
     *
     * @param filepath the input file path
     */
    public void logImportStart(final String filepath)
    {
        // The attribute name is an i18n key, but the value is the raw path exactly as passed in.
        final AuditAttribute filepathAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.input.file",
                filepath
        ).build();
        // Start and finish events are logged at BASE coverage, while object errors use ADVANCED.
        auditService.audit(ARJ_IMPORT_CATEGORY,
                           "rm.jpo.audit.event.import.start.title",
                           CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                           CoverageLevel.BASE,
                           List.of(filepathAttribute));
    }

    /**
     * Audit logs the finish of an import.
     */
    public void logImportFinish()
    {
        // The finish event carries no attributes, so it cannot be matched to its start entry by
        // file path.
        auditService.audit(ARJ_IMPORT_CATEGORY,
                           "rm.jpo.audit.event.import.finish.title",
                           CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                           CoverageLevel.BASE);
    }

    /**
     * Audit logs the start of an export.
     */
    public void logExportStart()
    {
        auditService.audit(ARJ_EXPORT_CATEGORY,
                           "rm.jpo.audit.event.export.start.title",
                           CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                           CoverageLevel.BASE);
    }

    /**
     * Audit logs the finish of an export, attaching the output file path.
     *
     * @param filepath the output file path
     */
    public void logExportFinish(final String filepath)
    {
        final AuditAttribute filepathAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.output.file",
                filepath
        ).build();
        // The output path is attached only when the export finishes, not at its start.
        auditService.audit(ARJ_EXPORT_CATEGORY,
                           "rm.jpo.audit.event.export.finish.title",
                           CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                           CoverageLevel.BASE,
                           List.of(filepathAttribute));
    }

    /**
     * Import-specific helper for audit logging an error. Consumes an i18n reference to a key describing the error
     * and a collection of {@link AuditAttribute} to attach to the audit entry.
     *
     * @param auditSummaryKey i18n key describing the error
     * @param identifyingAttributes attributes identifying the affected object
     */
    public void logImportObjectError(
            final String auditSummaryKey,
            final Collection<AuditAttribute> identifyingAttributes
    )
    {
        // The attribute collection is passed through as given, and may be empty.
        auditService.audit(
                ARJ_IMPORT_CATEGORY,
                auditSummaryKey,
                CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                CoverageLevel.ADVANCED,
                identifyingAttributes
        );
    }

    /**
     * Export-specific helper for audit logging an error. Consumes an i18n reference to a key describing the error
     * and a collection of {@link AuditAttribute} to attach to the audit entry.
     *
     * @param auditSummaryKey i18n key describing the error
     * @param identifyingAttributes attributes identifying the affected object
     */
    public void logExportObjectError(
            final String auditSummaryKey,
            final Collection<AuditAttribute> identifyingAttributes
    )
    {
        auditService.audit(ARJ_EXPORT_CATEGORY,
                           auditSummaryKey,
                           CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                           CoverageLevel.ADVANCED,
                           identifyingAttributes);
    }

    /**
     * Construct an {@link AuditAttribute} of a {@link Permission}
     *
     * @param permission a {@link Permission} to be audit logged
     * @return an {@link AuditAttribute} of the specified {@link Permission}
     */
    public AuditAttribute getPermissionValueAuditAttribute(final Permission permission)
    {
        // Any value other than VIEW, including null, is labelled as edit.
        final String permissionAuditAttributeValueKey = Permission.VIEW.equals(permission)
                ? ARJ_PERMISSION_VIEW_ATTRIBUTE_VALUE
                : ARJ_PERMISSION_EDIT_ATTRIBUTE_VALUE;
        // The attribute value stores translated text from the helper's locale, not the key.
        final String permissionName = auditService.getI18nHelper().getText(permissionAuditAttributeValueKey);

        return AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.permission.value",
                permissionName
        ).build();
    }

    /**
     * Construct an {@link AuditAttribute} of a {@link PermissionHolderType}
     *
     * @param permissionHolderType the {@link PermissionHolderType} to be audit logged
     * @return an {@link AuditAttribute} of the specified {@link PermissionHolderType}
     */
    public AuditAttribute getPermissionTypeAuditAttribute(final PermissionHolderType permissionHolderType)
    {
        // Any holder type other than USER, including null, is labelled as group.
        final String permissionAuditAttributeValueKey = permissionHolderType == PermissionHolderType.USER
                ? ARJ_PERMISSION_USER_ATTRIBUTE_VALUE
                : ARJ_PERMISSION_GROUP_ATTRIBUTE_VALUE;
        final String permissionName = auditService.getI18nHelper().getText(permissionAuditAttributeValueKey);

        return AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.permission.holder.type",
                permissionName
        ).build();
    }

    /**
     * Get a {@link com.atlassian.jira.util.I18nHelper} for handling internationalization.
     *
     * @return {@link com.atlassian.jira.util.I18nHelper} for handling internationalization
     */
    public I18nHelper getI18nHelper()
    {
        // This is the same helper used to translate the permission attribute values above.
        return auditService.getI18nHelper();
    }

    /**
     * Version of {@link ImportExportAuditHelper#logExportObjectError(String, Collection)} defaulting to a collection
     * of no {@link AuditAttribute} items.
     *
     * @param auditSummaryKey i18n key describing the error
     */
    public void logExportObjectError(final String auditSummaryKey)
    {
        // There is no equivalent overload for import errors.
        logExportObjectError(auditSummaryKey, Collections.emptyList());
    }
}
