/*
 * The input to ResourceService.createPersonAndResource: the team id, the new person, and that
 * person's membership of the team.
 */
package com.atlassian.rm.teams.api.resource;

import com.atlassian.rm.teams.api.person.GeneralPersonDescription;

public record CreatePersonAndResourceRequest(long teamId, GeneralPersonDescription<String> personDescription,
        FullResourceDescription resourceDescription)
{
}
