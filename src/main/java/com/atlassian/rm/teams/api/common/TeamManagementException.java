/*
 * A general checked failure of team management, with a message and optionally its cause.
 * GeneralTeamService.getTeam declares it.
 */
package com.atlassian.rm.teams.api.common;

public class TeamManagementException extends Exception
{
    public TeamManagementException(final String message)
    {
        super(message);
    }

    public TeamManagementException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
