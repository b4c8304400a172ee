// Stand-in for Jira's global permissions: ADMINISTER is held by the Jira administrators of the Jira data.
package com.atlassian.jira.security;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;

public class GlobalPermissionManager
{
    private final JiraData jiraData;

    public GlobalPermissionManager(final JiraData jiraData)
    {
        this.jiraData = jiraData;
    }

    public boolean hasPermission(final GlobalPermissionKey permission, final ApplicationUser user)
    {
        return permission == GlobalPermissionKey.ADMINISTER && jiraData.isAdministrator(user);
    }
}
