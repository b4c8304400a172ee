/*
 * Checked wrapper that carries the teams side's underlying failure as its cause.
 */
package com.atlassian.rm.jpo.bridges.teams.api;

/**
 * The teams side failed to do what a bridge asked.
 */
public class TeamManagementException extends Exception
{
    public TeamManagementException(final Throwable cause)
    {
        super(cause);
    }
}
