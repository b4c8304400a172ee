/*
 * Creates and lists team memberships. createResource adds a membership for an existing person and
 * returns its id. getResources returns the memberships of the given teams.
 */
package com.atlassian.rm.teams.api.resource;

import java.util.List;
import java.util.Set;

public interface ResourceService
{
    /**
     * Creates the person and its resource in the team, in one transaction.
     */
    Resource<FullResourceDescription> createPersonAndResource(CreatePersonAndResourceRequest request) throws Exception;

    long createResource(long teamId, long personId, FullResourceDescription description) throws Exception;

    List<Resource<FullResourceDescription>> getResources(Set<Long> teamIds) throws Exception;
}
