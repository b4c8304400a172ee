/*
 * What AbilityService.create returns: the id of the ability.
 */
package com.atlassian.rm.teams.api.ability;

public interface CreateAbilityResponse
{
    long getAbilityId();
}
