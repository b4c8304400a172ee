package com.atlassian.rm.teams.api.common;

/**
 * An entity that a request names (a person, a skill) does not exist.
 */
public class RelatedEntityNotAvailableException extends Exception
{
}
