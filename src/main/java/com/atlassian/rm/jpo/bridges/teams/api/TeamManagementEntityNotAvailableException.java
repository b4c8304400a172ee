package com.atlassian.rm.jpo.bridges.teams.api;

/**
 * The entity a request is about does not exist on the teams side.
 */
public class TeamManagementEntityNotAvailableException extends Exception
{
}
