/*
 * A record holding an ability's id, skill id and person id; its getters return the components
 * unchanged. Because it implements both Ability interfaces, one instance serves either of them
 * without conversion.
 */
package com.atlassian.rm.teams.core.ability.data;

import com.atlassian.rm.teams.api.ability.Ability;

/**
 * An ability of the teams side, also handed to the planning side as its own kind.
 */
public record DefaultAbility(long id, long skillId, long personId)
        implements Ability, com.atlassian.rm.jpo.bridges.teams.api.ability.Ability
{
    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public long getSkillId()
    {
        return skillId;
    }

    @Override
    public long getPersonId()
    {
        return personId;
    }
}
