/*
 * Says whether a PermissionHolder's key names a user or a group.
 */
package com.atlassian.rm.jpo.env.permissions;

public enum PermissionHolderType
{
    USER,
    GROUP
}
