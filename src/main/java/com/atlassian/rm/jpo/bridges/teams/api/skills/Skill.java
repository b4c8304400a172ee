/*
 * Read view of a skill's title and shareable flag; the skill's id is not part of it.
 */
package com.atlassian.rm.jpo.bridges.teams.api.skills;

/**
 * A skill of the teams side, as the planning side sees it.
 */
public interface Skill
{
    String getTitle();

    boolean isShareable();
}
