/*
 * Immutable record of a skill; the two getters return the record components to satisfy the Skill
 * interface, and the id is held alongside them.
 */
package com.atlassian.rm.jpo.bridges.teams.api.skills;

public record DefaultSkill(long id, String title, boolean shareable) implements Skill
{
    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public boolean isShareable()
    {
        return shareable;
    }
}
