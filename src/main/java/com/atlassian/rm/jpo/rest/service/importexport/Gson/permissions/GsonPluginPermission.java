/*
 * Copies the six fields of a PluginPermission, all strings except a nullable Long version, into
 * exposed fields and back into a new PluginPermission.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.permissions;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermission;
import com.google.gson.annotations.Expose;

public class GsonPluginPermission implements GsonEntity
{
    @Expose
    private String targetType;

    @Expose
    private String targetId;

    @Expose
    private String holderType;

    @Expose
    private String holderId;

    @Expose
    private String permission;

    /**
     * Boxed, so a missing version stays null both on export and on import.
     */
    @Expose
    private Long version;

    /**
     * Built field by field through the implicit constructor. No field is checked, so null values
     * are carried over as they are.
     */
    public static GsonPluginPermission fromPermission(final PluginPermission permission)
    {
        final GsonPluginPermission gson = new GsonPluginPermission();
        gson.targetType = permission.getTargetType();
        gson.targetId = permission.getTargetId();
        gson.holderType = permission.getHolderType();
        gson.holderId = permission.getHolderId();
        gson.permission = permission.getPermission();
        gson.version = permission.getVersion();
        return gson;
    }

    /**
     * Each call returns a new PluginPermission populated through its setters.
     */
    public PluginPermission toPermission()
    {
        final PluginPermission pluginPermission = new PluginPermission();
        pluginPermission.setTargetType(targetType);
        pluginPermission.setTargetId(targetId);
        pluginPermission.setHolderType(holderType);
        pluginPermission.setHolderId(holderId);
        pluginPermission.setPermission(permission);
        pluginPermission.setVersion(version);
        return pluginPermission;
    }
}
