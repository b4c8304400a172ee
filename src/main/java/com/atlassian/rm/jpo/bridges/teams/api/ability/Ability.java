/*
 * Links one person to one skill, and has its own id.
 */
package com.atlassian.rm.jpo.bridges.teams.api.ability;

/**
 * A person's skill.
 */
public interface Ability
{
    long getId();

    long getSkillId();

    long getPersonId();
}
