/*
 * Contract for reading the stored system permissions and for adding new ones as a batch.
 */
package com.radiantminds.roadmap.api;

import java.util.List;

/**
 * The plug-in's system permissions.
 */
public interface PluginPermissionManagementService
{
    List<PermissionAssignment> getSystemPermissions() throws Exception;

    void createSystemPermissions(List<PermissionAssignment> permissions) throws Exception;
}
