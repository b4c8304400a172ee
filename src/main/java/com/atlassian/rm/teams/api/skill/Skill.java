/*
 * A stored skill: its id together with its description.
 */
package com.atlassian.rm.teams.api.skill;

public interface Skill
{
    long getId();

    SkillDescription getSkillDescription();
}
