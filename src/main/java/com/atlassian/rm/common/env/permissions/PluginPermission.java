/*
 * Plug-in-level permissions with a helper that turns one or more of them into a set, where holding
 * any member is enough.
 */
package com.atlassian.rm.common.env.permissions;

import java.util.EnumSet;
import java.util.Set;

/**
 * A permission of the plug-in's own (not a Jira permission).
 */
public enum PluginPermission
{
    Admin;

    /**
     * Any one of these permissions will do.
     */
    public static Set<PluginPermission> or(final PluginPermission first, final PluginPermission... others)
    {
        // EnumSet keeps declaration order and drops duplicates, so or(Admin, Admin) gives {Admin}.
        return EnumSet.of(first, others);
    }
}
