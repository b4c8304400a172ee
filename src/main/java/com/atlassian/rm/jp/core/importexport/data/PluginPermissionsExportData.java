/*
 * Export section holding the plug-in's system permissions as they were read.
 */
package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermission;

import java.util.List;

public record PluginPermissionsExportData(List<PluginPermission> pluginPermissions)
{
}
