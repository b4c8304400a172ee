/*
 * Input to SkillServiceBridge.update; it names one skill by id and carries an optional new title
 * and shareable flag.
 */
package com.atlassian.rm.jpo.bridges.teams.api.skills;

import java.util.Optional;

/**
 * The skill and the fields to change; an absent value leaves the field as it is.
 */
public interface UpdateSkillRequest
{
    long getSkillId();

    Optional<String> getTitle();

    Optional<Boolean> getSharable();
}
