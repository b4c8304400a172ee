/*
 * Checks plan permissions by translating this module's Permission values into the plan bundle's
 * Permission values and calling that bundle's permission service. The call goes through a service
 * accessor that is created afresh on each call, and the delegate's result map is returned as it
 * is.
 */
package com.atlassian.rm.teams.bridges.jpo2.impl00.permissions;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.api.permissions.PortfolioPlanPermissionService;
import com.atlassian.rm.teams.bridges.jpo2.api.permissions.Permission;
import com.atlassian.rm.teams.bridges.jpo2.api.permissions.PlanPermissionServiceBridge;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.bridges.jpo2.impl00.permissions.PlanPermissionServiceBridge00")
@SupportedVersions(all = true)
public class PlanPermissionServiceBridge00 implements PlanPermissionServiceBridge
{
    /**
     * Holds exactly two entries, VIEW and EDIT. Map.of throws if given a duplicate or null key,
     * and EnumMap copies the entries into a map keyed by the enum.
     */
    private static final Map<Permission, com.atlassian.rm.jpo.api.permissions.data.Permission> TO_JPO2_PERMISSION =
            new EnumMap<>(Map.of(
                    Permission.VIEW,
                    com.atlassian.rm.jpo.api.permissions.data.Permission.VIEW,
                    Permission.EDIT,
                    com.atlassian.rm.jpo.api.permissions.data.Permission.EDIT)
            );

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public PlanPermissionServiceBridge00(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public Map<Long, Boolean> checkPermissions(
            final Collection<Long> planIds, final Collection<Permission> requiredPermissions) throws Exception
    {
        // The accessor is created on each call rather than kept in a field, so every check asks
        // the provider afresh.
        BundleServiceAccessor<PortfolioPlanPermissionService> serviceAccessor = bundleServiceAccessorProvider
                .createServiceAccessor(PortfolioPlanPermissionService.class);

        // Collections2.transform returns a live view rather than a copy, so each permission is
        // looked up in the map whenever the delegate reads the collection. The plan ids are passed
        // through unchanged, and any exception from perform propagates through the throws clause.
        return serviceAccessor.perform(
                jpo2 -> jpo2.checkPermissions(planIds, Collections2.transform(requiredPermissions, TO_JPO2_PERMISSION::get)));
    }
}
