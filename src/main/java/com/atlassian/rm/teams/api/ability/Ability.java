/*
 * Ties one person to one skill by their ids, under its own id.
 */
package com.atlassian.rm.teams.api.ability;

/**
 * A person's skill.
 */
public interface Ability
{
    long getId();

    long getSkillId();

    long getPersonId();
}
