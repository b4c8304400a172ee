/*
 * Describes one permission entry: a holder, a set of integer permission codes and a username.
 */
package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.env.permissions.PermissionHolder;

import java.util.Set;

public class PermissionData
{

    /**
     * Holder and username have setters while the permission set is final, so only the first two
     * can be replaced after construction.
     */
    private PermissionHolder permissionHolder;

    private final Set<Integer> permissions;

    private String username;

    public PermissionData(final PermissionHolder permissionHolder, final Set<Integer> permissions, final String username)
    {
        this.permissionHolder = permissionHolder;
        this.permissions = permissions;
        this.username = username;
    }

    public PermissionHolder getPermissionHolder()
    {
        return permissionHolder;
    }
    public void setPermissionHolder(final PermissionHolder permissionHolder)
    {
        this.permissionHolder = permissionHolder;
    }

    /**
     * Returns the stored set itself, so callers that change it change this object.
     */
    public Set<Integer> getPermissions()
    {
        return permissions;
    }

    public String getUsername()
    {
        return username;
    }
    public void setUsername(final String userName)
    {
        this.username = userName;
    }
}
