/*
 * Mutable bean describing one permission grant. Every field starts as null and is filled through
 * its setter, so a fresh instance has no target, holder, permission or version yet. Both target
 * and holder are named by a type string plus an id string. PERMISSION_VIEWER is the only
 * permission name this class defines as a constant.
 */
package com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions;

/**
 * A system permission of the plug-in: a holder ("user" or "group", by id) has a permission on a
 * target.
 */
public class PluginPermission
{
    /**
     * A value for the permission field.
     */
    public static final String PERMISSION_VIEWER = "viewer";

    private String targetType;
    private String targetId;
    private String holderType;
    private String holderId;
    private String permission;
    /**
     * Boxed, so it stays null until setVersion is called.
     */
    private Long version;

    public String getTargetType()
    {
        return targetType;
    }

    public void setTargetType(final String targetType)
    {
        this.targetType = targetType;
    }

    public String getTargetId()
    {
        return targetId;
    }

    public void setTargetId(final String targetId)
    {
        this.targetId = targetId;
    }

    public String getHolderType()
    {
        return holderType;
    }

    public void setHolderType(final String holderType)
    {
        this.holderType = holderType;
    }

    public String getHolderId()
    {
        return holderId;
    }

    public void setHolderId(final String holderId)
    {
        this.holderId = holderId;
    }

    public String getPermission()
    {
        return permission;
    }

    public void setPermission(final String permission)
    {
        this.permission = permission;
    }

    public Long getVersion()
    {
        return version;
    }

    public void setVersion(final Long version)
    {
        this.version = version;
    }
}
