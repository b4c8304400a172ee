/*
 * Answers, for each given plan, whether the logged-in user has every required permission. The
 * user's own assignments are found by reading the plan's stored assignments through
 * PermissionPersistence and keeping those whose holder is the user or a group the user is in.
 * Permissions held through different holders add up. Admin status is read once per call and
 * overrides the per-plan result.
 */
package com.atlassian.rm.jpo.core.permissions;

import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.env.permissions.EnvironmentGlobalPermissionsService;
import com.atlassian.rm.jpo.api.permissions.PortfolioPlanPermissionService;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.permissions.schema.QPermission.PLAN_PERMISSION;

/**
 * The permissions of plans. A Jira administrator has every permission on every plan; anyone else
 * has those held by them or by one of their groups.
 */
@Component("com.atlassian.rm.jpo.core.permissions.PlanPermissionService")
public class PlanPermissionService implements PortfolioPlanPermissionService
{
    private final PermissionPersistence permissionPersistence;
    private final JiraAuthenticationContext authenticationContext;
    private final EnvironmentGlobalPermissionsService globalPermissionsService;
    private final GroupManager groupManager;

    @Autowired
    public PlanPermissionService(
            final PermissionPersistence permissionPersistence,
            final JiraAuthenticationContext authenticationContext,
            final EnvironmentGlobalPermissionsService globalPermissionsService,
            final GroupManager groupManager)
    {
        this.permissionPersistence = permissionPersistence;
        this.authenticationContext = authenticationContext;
        this.globalPermissionsService = globalPermissionsService;
        this.groupManager = groupManager;
    }

    public List<PermissionAssignment> getPermissions(final long planId) throws Exception
    {
        return permissionPersistence.get(PLAN_PERMISSION, planId);
    }

    @Override
    public Map<Long, Boolean> checkPermissions(
            final Collection<Long> planIds, final Collection<Permission> requiredPermissions) throws Exception
    {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        final boolean admin = globalPermissionsService.isCurrentUserAdmin();
        // The LinkedHashMap keeps the order of planIds; a repeated id is checked again and kept
        // once.
        final Map<Long, Boolean> result = new LinkedHashMap<>();
        for (final Long planId : planIds)
        {
            // Without a logged-in user nothing is held, so the answer is true only for an admin,
            // or when no permission is required.
            final List<PermissionAssignment> held = user == null ? List.of() : getPermissions(planId).stream()
                    .filter(assignment -> isHeldBy(assignment.holder(), user))
                    .toList();
            // Each required permission must match some held assignment by ==. For example, take a
            // user in group dev, and plan 7 holding (group dev, P) and (the user, Q): the user
            // gets true for {P, Q} and false for {P, R}. An empty required collection makes
            // allMatch true for every plan.
            result.put(planId, admin || requiredPermissions.stream()
                    .allMatch(required -> held.stream().anyMatch(assignment -> assignment.permission() == required)));
        }
        return result;
    }

    private boolean isHeldBy(final PermissionHolder holder, final ApplicationUser user)
    {
        // Any holder type other than USER is treated as a group whose name is the key.
        return holder.getType() == PermissionHolderType.USER
                ? holder.getKey().equals(user.getKey())
                : groupManager.isUserInGroup(user, holder.getKey());
    }
}
