package com.atlassian.rm.jpo.api.permissions;

import com.atlassian.rm.jpo.api.permissions.data.Permission;

import java.util.Collection;
import java.util.Map;

/**
 * Permission checks on plans, offered to the teams side.
 */
public interface PortfolioPlanPermissionService
{
    /**
     * For each plan id, whether the logged-in user has all the given permissions on that plan.
     */
    Map<Long, Boolean> checkPermissions(Collection<Long> planIds, Collection<Permission> requiredPermissions) throws Exception;
}
