/*
 * Forwards plan–team lookups and team deletion to a PortfolioPlanTeamService, reached through an
 * accessor from the injected BundleServiceAccessorProvider. Each method first asks the provider
 * for an accessor to that service type. It then passes perform a lambda that calls the matching
 * service method with the caller's arguments and returns what perform returns. Exceptions from
 * either step reach the caller as the declared Exception. The provider is the only state, so the
 * methods need no calling order.
 */
package com.atlassian.rm.teams.bridges.jpo2.impl00.planteam;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.api.planteam.PortfolioPlanTeamService;
import com.atlassian.rm.teams.bridges.jpo2.api.planteam.PlanTeamServiceBridge;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A bridge between versions of the {@link PortfolioPlanTeamService} and {@link PlanTeamServiceBridge}
 */
@Component("com.atlassian.rm.teams.bridges.jpo2.impl00.planteam.PlanTeamServiceBridge00")
@SupportedVersions(all = true)
public class PlanTeamServiceBridge00 implements PlanTeamServiceBridge
{
    /**
     * Shared by every method, and the only dependency. Each call asks it for a new accessor
     * instead of keeping one in a field.
     */
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    
    @Autowired
    public PlanTeamServiceBridge00(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public Set<Long> getPlanIds(long teamId) throws Exception
    {
        // A fresh accessor is created per call and nothing from it is kept, so each lookup stands
        // on its own.
        final BundleServiceAccessor<PortfolioPlanTeamService> serviceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(PortfolioPlanTeamService.class);
        return serviceAccessor.perform(planTeamService -> planTeamService.getPlanIds(teamId));
    }

    @Override
    public Map<Long, Set<Long>> getPlanIds(Set<Long> teamIds) throws Exception
    {
        final BundleServiceAccessor<PortfolioPlanTeamService> serviceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(PortfolioPlanTeamService.class);
        // Batch form of the single-team lookup: the whole id set goes to the service in one
        // perform call rather than one call per team.
        return serviceAccessor.perform(planTeamService -> planTeamService.getPlanIds(teamIds));
    }

    @Override
    public Set<Long> getTeamIds(Set<Long> planIds) throws Exception
    {
        final BundleServiceAccessor<PortfolioPlanTeamService> serviceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(PortfolioPlanTeamService.class);
        return serviceAccessor.perform(planTeamService -> planTeamService.getTeamIds(planIds));
    }

    @Override
    public void deleteAllByTeam(long teamId) throws Exception
    {
        final BundleServiceAccessor<PortfolioPlanTeamService> serviceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(PortfolioPlanTeamService.class);
        // The lambda returns null only so it can serve as a value-returning callback for perform.
        // That result is discarded, so the call runs purely for its delete.
        serviceAccessor.perform(planTeamService -> {planTeamService.deleteAllByTeam(teamId); return null;});
    }
}
