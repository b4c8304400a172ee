/*
 * Wraps the plugin permission list of an export so Gson can serialize it, converting each entry
 * with GsonPluginPermission.fromPermission on the way out and with toPermission on the way back.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.permissions;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.PluginPermissionsExportData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonPluginPermissionExportData implements GsonEntity
{
    @Expose
    private List<GsonPluginPermission> permissions;

    public GsonPluginPermissionExportData(PluginPermissionsExportData permissions)
    {
        // toList returns an unmodifiable list, and the source order is kept, so a round trip keeps
        // the entries in the same order.
        this.permissions = permissions.pluginPermissions()
                .stream()
                .map(GsonPluginPermission::fromPermission)
                .toList();
    }

    public PluginPermissionsExportData toExportData()
    {
        return new PluginPermissionsExportData(
                permissions.stream()
                        .map(GsonPluginPermission::toPermission)
                        .toList()
        );
    }
}
