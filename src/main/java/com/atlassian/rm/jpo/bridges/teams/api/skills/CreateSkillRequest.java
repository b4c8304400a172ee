/*
 * Title and shareable flag for a new skill, as SkillServiceBridge.create takes them.
 */
package com.atlassian.rm.jpo.bridges.teams.api.skills;

public interface CreateSkillRequest
{
    String getTitle();

    boolean isShareable();
}
