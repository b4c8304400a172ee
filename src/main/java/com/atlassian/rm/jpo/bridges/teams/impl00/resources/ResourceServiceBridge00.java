/*
 * Creates resources on the teams side by turning a CreateResourceRequest into that side's resource
 * description, and exposes ResourceService itself. Each call creates a fresh BundleServiceAccessor
 * for ResourceService, and the work is done inside perform. The request's optional values are
 * passed through as Optionals, and its availabilities go through AvailabilityConverter.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.resources;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.bridges.teams.api.resources.CreateResourceRequest;
import com.atlassian.rm.jpo.bridges.teams.api.resources.ResourceServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.impl00.resources.availability.AvailabilityConverter;
import com.atlassian.rm.teams.api.resource.ResourceService;
import com.atlassian.rm.teams.api.resource.data.DefaultFullResourceDescriptionBuilder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Serves all versions, so the version-aware proxy can select it for any of them.
 */
@Component("com.atlassian.rm.jpo.bridges.teams.impl00.resources.ResourceServiceBridge00")
@SupportedVersions(all = true)
public class ResourceServiceBridge00 implements ResourceServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public ResourceServiceBridge00(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public long createResource(final CreateResourceRequest request) throws Exception
    {
        // The team and person ids go as separate arguments, and everything else goes into the
        // description; the teams side's return value is passed straight back.
        return accessor().perform(resourceService -> resourceService.createResource(request.getTeamId(),
                request.getPersonId(), DefaultFullResourceDescriptionBuilder.builder()
                        .setWeeklyHours(request.getWeeklyHours())
                        .setAvailabilities(AvailabilityConverter.convertToApiEntity(request.getAvailabilities()))
                        .setJoinDate(request.getJoinDate())
                        .setLeaveDate(request.getLeaveDate())
                        .build()));
    }

    @Override
    public ResourceService getResourceService() throws Exception
    {
        // The identity lambda returns the service object itself to the caller.
        return accessor().perform(resourceService -> resourceService);
    }

    /**
     * A new accessor is made on each call rather than kept in a field.
     */
    private BundleServiceAccessor<ResourceService> accessor()
    {
        return bundleServiceAccessorProvider.createServiceAccessor(ResourceService.class);
    }
}
