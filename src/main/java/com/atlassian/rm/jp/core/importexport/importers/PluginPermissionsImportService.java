/*
 * Passes exported plugin permissions to the plugin's permission bridge in a single call, and
 * records audit errors when the plugin cannot be reached. importData resolves the bridge through
 * the proxy at call time, hands it the whole permission list and, only if the proxy throws
 * PluginNotAvailableException, falls back to logPluginPermissionsImportError. That helper writes
 * one audit error event per permission, turning the permission level and holder type into
 * translated labels.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.PluginPermissionsExportData;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermission;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermissionManagementServiceBridge;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermissionManagementServiceBridgeProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This importer imports ARJ plugin permissions.
 * It uses PluginPermissionManagementServiceBridge for interacting with ARJ plugin.
 */
@Component(PluginPermissionsImportService.SPRING_BEAN_NAME)
public class PluginPermissionsImportService {

    protected static final String SPRING_BEAN_NAME = "com.atlassian.rm.jp.core.importexport.importers.PluginPermissionsImportService";

    private static final Log LOGGER = Log.with(PluginPermissionsImportService.class);
    /**
     * Resolved on each importData call rather than at construction, so the plugin being
     * unavailable shows up as an exception per import, not as a startup failure.
     */
    private final PluginPermissionManagementServiceBridgeProxy pluginPermissionManagementServiceBridgeProxy;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public PluginPermissionsImportService(
            final PluginPermissionManagementServiceBridgeProxy pluginPermissionManagementServiceBridgeProxy,
            final ImportExportAuditHelper auditHelper) {
        this.pluginPermissionManagementServiceBridgeProxy = pluginPermissionManagementServiceBridgeProxy;
        this.auditHelper = auditHelper;
    }

    public void importData(
            final PluginPermissionsExportData pluginPermissionsExportData) {
        // Missing data or a missing list ends the import silently with no audit entry; an empty
        // list still reaches the bridge.
        if (pluginPermissionsExportData == null || pluginPermissionsExportData.pluginPermissions() == null) {
            return;
        }
        // Only PluginNotAvailableException is caught here; any other exception from the proxy or
        // from createSystemPermissions propagates to the caller.
        try {
            final PluginPermissionManagementServiceBridge pluginPermissionManagementServiceBridge =
                    pluginPermissionManagementServiceBridgeProxy.get();
            pluginPermissionManagementServiceBridge.createSystemPermissions(
                    pluginPermissionsExportData.pluginPermissions());
        } catch (PluginNotAvailableException pluginNotAvailableException) {
            // Audits every permission in the export as failed, since none were sent; for example,
            // an export of three permissions yields three audit error events.
            logPluginPermissionsImportError(pluginPermissionsExportData.pluginPermissions());
            LOGGER.error("While importing ARJ System Permissions, was unable to resolve " +
                    "the permission proxy. No System Permissions were imported.", pluginNotAvailableException);
        }
    }

    private void logPluginPermissionsImportError(final List<PluginPermission> pluginPermissions) {
        final String auditSummaryKey = "rm.jpo.audit.event.import.error.plugin.permissions.title";

        pluginPermissions.forEach(permission -> {

            // The translated label text, not the i18n key, becomes the attribute value.
            final I18nHelper i18nHelper = this.auditHelper.getI18nHelper();
            final AuditAttribute targetIdAttribute = AuditAttribute.fromI18nKeys(
                    "rm.jpo.audit.event.attribute.source.permission.target.id",
                    permission.getTargetId()
            ).build();

            final AuditAttribute targetTypeAttribute = AuditAttribute.fromI18nKeys(
                    "rm.jpo.audit.event.attribute.source.permission.target.type",
                    permission.getTargetType()
            ).build();

            // Any permission value not equal to PERMISSION_VIEWER, including unexpected ones, is
            // labelled as edit.
            final String permissionAttributeValueKey = PluginPermission.PERMISSION_VIEWER.equals(permission.getPermission()) ?
                    "rm.jp.audit.event.attribute.permission.value.view" :
                    "rm.jp.audit.event.attribute.permission.value.edit";
            final AuditAttribute permissionAttribute = AuditAttribute.fromI18nKeys(
                    "rm.jpo.audit.event.attribute.permission.value",
                    i18nHelper.getText(permissionAttributeValueKey)
            ).build();

            final AuditAttribute holderIdAttribute = AuditAttribute.fromI18nKeys(
                    "rm.jpo.audit.event.attribute.source.permission.holder.id",
                    permission.getHolderId()
            ).build();

            // Case-sensitive match on the literal "user"; every other holder type, including null,
            // is labelled as a group.
            final String holderTypeAttributeValueKey = "user".equals(permission.getHolderType()) ?
                    "rm.jp.audit.event.attribute.permission.holder.type.user" :
                    "rm.jp.audit.event.attribute.permission.holder.type.group";
            final AuditAttribute holderTypeAttribute = AuditAttribute.fromI18nKeys(
                    "rm.jpo.audit.event.attribute.permission.holder.type",
                    i18nHelper.getText(holderTypeAttributeValueKey)
            ).build();

            // Each event carries the same summary key with five attributes, so one failed
            // permission maps to exactly one audit record.
            this.auditHelper.logImportObjectError(
                    auditSummaryKey,
                    List.of(
                            targetIdAttribute,
                            targetTypeAttribute,
                            permissionAttribute,
                            holderIdAttribute,
                            holderTypeAttribute
                    )
            );
        }
        );
    }

}
