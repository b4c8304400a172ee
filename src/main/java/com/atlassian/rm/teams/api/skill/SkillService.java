/*
 * Reads, adds, changes and removes skills. addSkill returns the new skill's id.
 * getSkillIdsWithoutPermissionCheck lists skill ids without applying any check. update changes
 * only the fields the UpdateSkillRequest carries.
 */
package com.atlassian.rm.teams.api.skill;

import java.util.List;
import java.util.Set;

public interface SkillService
{
    /**
     * The skills with these ids; unknown ids are left out.
     */
    List<Skill> getSkills(Set<Long> ids) throws Exception;

    Set<Long> getSkillIdsWithoutPermissionCheck() throws Exception;

    long addSkill(SkillDescription description) throws Exception;

    boolean removeSkill(long id) throws Exception;

    /**
     * Removes the skill unless it is shareable; true when it was removed.
     */
    boolean removeSkillIfNotShared(long id) throws Exception;

    void update(long id, UpdateSkillRequest request) throws Exception;
}
