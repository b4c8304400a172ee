/*
 * Holds an ability's id, skill id and person id as exposed Long fields so Gson can write and read
 * them. fromAbility copies the three values in, and toAbility exposes them again through an
 * anonymous Ability.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.google.gson.annotations.Expose;

public class GsonBridgeAbility implements GsonEntity
{
    @Expose
    private Long id;
    @Expose
    private Long skillId;
    @Expose
    private Long personId;

    // constructors

    public GsonBridgeAbility()
    {}

    private GsonBridgeAbility(long id, long skillId, long personId)
    {
        this.id = id;
        this.skillId = skillId;
        this.personId = personId;
    }

    public static GsonBridgeAbility fromAbility(Ability ability)
    {
        return new GsonBridgeAbility(ability.getId(), ability.getSkillId(), ability.getPersonId());
    }

    // getters/setters

    public Long getId()
    {
        return id;
    }

    public Long getSkillId()
    {
        return skillId;
    }

    public Long getPersonId()
    {
        return personId;
    }

    /**
     * The returned Ability reads this object's fields on each getter call instead of copying them,
     * so later changes show through. A field left null by Gson throws NullPointerException only
     * when its getter unboxes it.
     */
    public Ability toAbility()
    {
        return new Ability()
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
        };
    }
}
