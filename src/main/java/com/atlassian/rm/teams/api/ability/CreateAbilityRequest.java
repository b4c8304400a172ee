/*
 * The input to AbilityService.create: the person who gets the new ability, and the skill it points
 * at.
 */
package com.atlassian.rm.teams.api.ability;

import com.atlassian.rm.teams.api.skill.SkillDescription;

import java.util.Optional;

/**
 * A person and either an existing skill (by id) or the description of a new one.
 */
public interface CreateAbilityRequest
{
    long getPersonId();

    Optional<Long> getSkillId();

    Optional<SkillDescription> getSkillDescription();
}
