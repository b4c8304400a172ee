/*
 * Immutable value holding one row of the plug-in permission table: the target's type and id, the
 * holder's type and id, the permission name and a version. Every value is a string except the
 * version.
 */
package com.radiantminds.roadmap.api;

/**
 * A system permission of the plug-in: a holder has a permission on a target.
 */
public class PermissionAssignment
{
    private final String targetType;
    private final String targetId;
    private final String holderType;
    private final String holderId;
    private final String permission;
    /**
     * Boxed, so it can be null when no version is given; it is written and read as the VERSION
     * column.
     */
    private final Long version;

    public PermissionAssignment(final String targetType, final String targetId, final String holderType,
                                final String holderId, final String permission, final Long version)
    {
        this.targetType = targetType;
        this.targetId = targetId;
        this.holderType = holderType;
        this.holderId = holderId;
        this.permission = permission;
        this.version = version;
    }

    public String getTargetType()
    {
        return targetType;
    }

    public String getTargetId()
    {
        return targetId;
    }

    public String getHolderType()
    {
        return holderType;
    }

    public String getHolderId()
    {
        return holderId;
    }

    public String getPermission()
    {
        return permission;
    }

    public Long getVersion()
    {
        return version;
    }
}
