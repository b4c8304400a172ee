package com.atlassian.rm.teams.api.common;

/**
 * The user may not see or change the entity.
 */
public class TeamManagementAccessViolationException extends Exception
{
}
