/*
 * What defines a skill: a title plus the sharing flag that the removal check reads.
 */
package com.atlassian.rm.teams.api.skill;

public interface SkillDescription
{
    String getTitle();

    /**
     * A shareable skill is shared between plans; only a skill that is not is removed by
     * {@link SkillService#removeSkillIfNotShared}.
     */
    boolean isShareable();
}
