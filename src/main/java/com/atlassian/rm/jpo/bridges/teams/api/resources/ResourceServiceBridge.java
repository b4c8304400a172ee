/*
 * Lets the planning side create a resource from a CreateResourceRequest, returning a long, or
 * reach the teams side's ResourceService itself.
 */
package com.atlassian.rm.jpo.bridges.teams.api.resources;

import com.atlassian.rm.teams.api.resource.ResourceService;

/**
 * The planning side's access to the resources (team memberships) of the teams side.
 */
public interface ResourceServiceBridge
{
    long createResource(CreateResourceRequest request) throws Exception;

    ResourceService getResourceService() throws Exception;
}
