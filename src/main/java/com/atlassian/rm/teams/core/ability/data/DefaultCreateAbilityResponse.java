/*
 * The result of creating an ability. Only abilityId belongs to CreateAbilityResponse;
 * createdSkillId is reachable only through the record's own accessor.
 */
package com.atlassian.rm.teams.core.ability.data;

import com.atlassian.rm.teams.api.ability.CreateAbilityResponse;

import java.util.Optional;

/**
 * createdSkillId is there when the skill was created for this ability.
 */
public record DefaultCreateAbilityResponse(long abilityId, Optional<Long> createdSkillId) implements CreateAbilityResponse
{
    @Override
    public long getAbilityId()
    {
        return abilityId;
    }
}
