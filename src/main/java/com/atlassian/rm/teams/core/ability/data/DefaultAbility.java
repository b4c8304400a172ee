package com.atlassian.rm.teams.core.ability.data;

import com.atlassian.rm.teams.api.ability.Ability;

public record DefaultAbility(long id, long skillId, long personId) implements Ability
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
