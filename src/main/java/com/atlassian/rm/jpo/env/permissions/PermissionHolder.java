/*
 * A value object that names a permission holder by type and key, with equality over both, so
 * holders work as map keys and set members.
 */
package com.atlassian.rm.jpo.env.permissions;

import java.util.Objects;

/**
 * Who holds a permission: a Jira user (by user key) or a Jira group (by name).
 */
public class PermissionHolder
{
    private final PermissionHolderType type;
    private final String key;

    public PermissionHolder(final PermissionHolderType type, final String key)
    {
        this.type = type;
        this.key = key;
    }

    public PermissionHolderType getType()
    {
        return type;
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public boolean equals(final Object other)
    {
        // Keys are compared with Objects.equals, so two holders of the same type with null keys
        // are equal, while a user and a group with the same key are not.
        return other instanceof PermissionHolder holder && type == holder.type && Objects.equals(key, holder.key);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, key);
    }
}
