/*
 * Answers whether the logged-in user holds Jira's global administer permission. The user is read
 * from the authentication context on every call, so the answer follows the current request rather
 * than any stored state.
 */
package com.atlassian.rm.common.env.permissions;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Jira's global permissions of the logged-in user.
 */
@Component("com.atlassian.rm.common.env.permissions.EnvironmentGlobalPermissionsService")
public class EnvironmentGlobalPermissionsService
{
    private final JiraAuthenticationContext authenticationContext;
    private final GlobalPermissionManager globalPermissionManager;

    @Autowired
    public EnvironmentGlobalPermissionsService(
            final JiraAuthenticationContext authenticationContext,
            final GlobalPermissionManager globalPermissionManager)
    {
        this.authenticationContext = authenticationContext;
        this.globalPermissionManager = globalPermissionManager;
    }

    /**
     * False when nobody is logged in.
     */
    public boolean isCurrentUserAdmin()
    {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        // The null check short-circuits, so an anonymous request never reaches the permission
        // manager and gets false.
        return user != null && globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, user);
    }
}
