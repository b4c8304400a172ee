/*
 * Lets the planning side look up, list, create, update and delete skills on the teams side, or
 * reach SkillService directly. Every method except getSkillService declares the same four checked
 * exceptions, so callers handle all of them alike. Ids are longs throughout: create returns one,
 * and get and delete take them.
 */
package com.atlassian.rm.jpo.bridges.teams.api.skills;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.RelatedEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementException;
import com.atlassian.rm.teams.api.skill.SkillService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The planning side's access to the skills of the teams side.
 */
public interface SkillServiceBridge
{
    /**
     * Returns skills keyed by id; Skill has no id accessor, so the map key is where each value's
     * id is carried.
     */
    Map<Long, Skill> get(Collection<Long> ids) throws TeamManagementException, PluginNotAvailableException,
            RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException;

    /**
     * Returns ids only; pass them to get to load the skills themselves.
     */
    Set<Long> getSkillIds() throws TeamManagementException, TeamManagementEntityNotAvailableException,
            RelatedEntityNotAvailableException, PluginNotAvailableException;

    /**
     * Returns a long id for the new skill, built from the request's title and shareable flag.
     */
    long create(CreateSkillRequest createSkillRequest) throws TeamManagementException, PluginNotAvailableException,
            RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException;

    /**
     * Unlike deleteIfNotShared, this method states no condition on sharing.
     */
    boolean delete(long id) throws TeamManagementException, PluginNotAvailableException,
            RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException;

    /**
     * Deletes the skill unless it is shared; true when it was deleted.
     */
    boolean deleteIfNotShared(long id) throws TeamManagementException, PluginNotAvailableException,
            RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException;

    /**
     * Takes one request naming the skill by id together with the fields to change; nothing is
     * returned.
     */
    void update(UpdateSkillRequest updateSkillRequest) throws TeamManagementException, PluginNotAvailableException,
            RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException;

    /**
     * Gives the teams side's SkillService itself to callers that need more than these methods; it
     * may throw any Exception.
     */
    SkillService getSkillService() throws Exception;
}
