/*
 * Checks permissions on many plans in one call. It takes a collection of plan ids and a collection
 * of Permission values, and answers with a map from Long keys to Boolean results.
 */
package com.atlassian.rm.teams.bridges.jpo2.api.permissions;

import java.util.Collection;
import java.util.Map;

/**
 * The teams side's permission checks on plans.
 */
public interface PlanPermissionServiceBridge
{
    Map<Long, Boolean> checkPermissions(Collection<Long> planIds, Collection<Permission> requiredPermissions) throws Exception;
}
