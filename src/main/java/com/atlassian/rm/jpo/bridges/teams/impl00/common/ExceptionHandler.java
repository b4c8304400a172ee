/*
 * Translates exceptions from the teams API and the persistence layer into the bridge's own
 * exception types. handleException never returns normally, and its generic return type lets
 * callers write return handleException(e) in a method with any result type. The checks run in
 * order. The teams TeamManagementException and PersistenceException become a bridge
 * TeamManagementException that keeps the cause. The two not-available types are rethrown without
 * their cause.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.common;

import com.atlassian.rm.common.basics.persistence.PersistenceException;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.RelatedEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementException;

public class ExceptionHandler
{
    public static <T> T handleException(final Exception e) throws TeamManagementException, PluginNotAvailableException, RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException
    {
        if (e instanceof com.atlassian.rm.teams.api.common.TeamManagementException)
        {
            throw new TeamManagementException(e);
        }
        else if (e instanceof com.atlassian.rm.teams.api.common.RelatedEntityNotAvailableException)
        {
            throw new RelatedEntityNotAvailableException();
        }
        else if (e instanceof com.atlassian.rm.teams.api.common.TeamManagementEntityNotAvailableException)
        {
            throw new TeamManagementEntityNotAvailableException();
        }
        else if(e instanceof PersistenceException)
        {
            throw new TeamManagementException(e);
        }

        // Anything not matched above, including unchecked exceptions such as a
        // NullPointerException raised inside perform, ends up as PluginNotAvailableException.
        throw new PluginNotAvailableException(e);
    }
}
