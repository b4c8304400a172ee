/*
 * Creates and deletes abilities on the teams side and gives direct access to its AbilityService.
 * Create and delete declare separate checked exceptions for a missing entity, a missing related
 * entity, a general team failure, and an unavailable plugin, so callers can handle each case
 * apart.
 */
package com.atlassian.rm.jpo.bridges.teams.api.ability;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.RelatedEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementException;
import com.atlassian.rm.teams.api.ability.AbilityService;

/**
 * The planning side's access to the abilities (a person's skills) of the teams side.
 */
public interface AbilityServiceBridge
{
    /**
     * Deletes the ability with this ability id.
     */
    boolean delete(long id) throws TeamManagementException, TeamManagementEntityNotAvailableException,
            RelatedEntityNotAvailableException, PluginNotAvailableException;

    /**
     * The id of the ability of this person and existing skill.
     */
    long create(long personId, long skillId) throws TeamManagementException,
            TeamManagementEntityNotAvailableException, RelatedEntityNotAvailableException, PluginNotAvailableException;

    /**
     * Unlike create and delete, this may throw any Exception.
     */
    AbilityService getAbilityService() throws Exception;
}
