/*
 * Hands out the permission-management bridge, or throws PluginNotAvailableException instead of
 * returning one.
 */
package com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface PluginPermissionManagementServiceBridgeProxy
{
    PluginPermissionManagementServiceBridge get() throws PluginNotAvailableException;
}
