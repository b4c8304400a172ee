/*
 * Checks plug-in permissions for the logged-in user in three steps: administrators pass at once,
 * anonymous users fail, and anyone else passes if some system permission assignment names one of
 * the requested permissions and is held by the user directly or through a group. Assignments are
 * fetched from the planning API's permission service on every call, so nothing here is cached.
 */
package com.atlassian.rm.common.env.permissions;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.radiantminds.roadmap.api.PermissionAssignment;
import com.radiantminds.roadmap.api.PluginPermissionManagementService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The plug-in permissions of the logged-in user: a Jira administrator has them all; anyone else has
 * those that the plug-in's system permissions give to the user or to one of the user's groups.
 */
@Component("com.atlassian.rm.common.env.permissions.EnvironmentPluginPermissionsService")
public class EnvironmentPluginPermissionsService
{
    private final JiraAuthenticationContext authenticationContext;
    private final EnvironmentGlobalPermissionsService globalPermissionsService;
    private final PluginPermissionManagementService pluginPermissionManagementService;
    private final GroupManager groupManager;

    @Autowired
    public EnvironmentPluginPermissionsService(
            final JiraAuthenticationContext authenticationContext,
            final EnvironmentGlobalPermissionsService globalPermissionsService,
            final PluginPermissionManagementService pluginPermissionManagementService,
            final GroupManager groupManager)
    {
        this.authenticationContext = authenticationContext;
        this.globalPermissionsService = globalPermissionsService;
        this.pluginPermissionManagementService = pluginPermissionManagementService;
        this.groupManager = groupManager;
    }

    /**
     * Whether the logged-in user has one of these permissions.
     */
    public boolean check(final Set<PluginPermission> anyOf) throws Exception
    {
        // Comes first, so administrators never trigger the assignment lookup, and even an empty
        // anyOf returns true for them.
        if (globalPermissionsService.isCurrentUserAdmin())
        {
            return true;
        }
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user == null)
        {
            // An anonymous user holds no assignment.
            return false;
        }
        // Returns at the first assignment that both matches and is held, so their order changes
        // only the work done, never the answer.
        for (final PermissionAssignment assignment : pluginPermissionManagementService.getSystemPermissions())
        {
            // Compares each enum constant's name with the assignment's permission text ignoring
            // case, so any letter case of the stored text matches; an empty anyOf matches nothing,
            // so a non-administrator then gets false.
            if (anyOf.stream().anyMatch(permission -> permission.name().equalsIgnoreCase(assignment.getPermission()))
                    && holds(user, assignment))
            {
                return true;
            }
        }
        return false;
    }

    private boolean holds(final ApplicationUser user, final PermissionAssignment assignment)
    {
        // Holder type "user" compares the user's key with the holder id, "group" asks the group
        // manager whether the user belongs to the group named by the holder id, and any other
        // holder type never grants; the holder type itself is compared case-sensitively.
        return "user".equals(assignment.getHolderType()) ? user.getKey().equals(assignment.getHolderId())
                : "group".equals(assignment.getHolderType()) && groupManager.isUserInGroup(user, assignment.getHolderId());
    }
}
