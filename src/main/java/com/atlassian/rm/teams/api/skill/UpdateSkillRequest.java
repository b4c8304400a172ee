/*
 * A partial update of a skill's title and sharing flag, passed to SkillService.update.
 */
package com.atlassian.rm.teams.api.skill;

import java.util.Optional;

/**
 * The fields to change; an absent value leaves the field as it is.
 */
public interface UpdateSkillRequest
{
    Optional<String> getTitle();

    Optional<Boolean> getShareable();
}
