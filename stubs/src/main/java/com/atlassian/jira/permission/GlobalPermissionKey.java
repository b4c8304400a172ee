// Stand-in for Jira's global permission key; only the Jira administrators' permission is used.
package com.atlassian.jira.permission;

public final class GlobalPermissionKey
{
    public static final GlobalPermissionKey ADMINISTER = new GlobalPermissionKey();

    private GlobalPermissionKey()
    {
    }
}
