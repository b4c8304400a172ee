/*
 * Bridge contract for reading system-level plugin permissions and creating new ones.
 */
package com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions;

import java.util.List;

public interface PluginPermissionManagementServiceBridge
{
    List<PluginPermission> getSystemPermissions() throws Exception;

    void createSystemPermissions( List<PluginPermission> permissions );
}
