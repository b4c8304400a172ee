/*
 * A checked exception whose only content is the message given to its constructor.
 */
package com.atlassian.rm.teams.api.common;

/**
 * The entity a request is about does not exist.
 */
public class TeamManagementEntityNotAvailableException extends Exception
{
    public TeamManagementEntityNotAvailableException(final String message)
    {
        super(message);
    }
}
