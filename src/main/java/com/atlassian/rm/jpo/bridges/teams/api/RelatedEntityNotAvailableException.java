package com.atlassian.rm.jpo.bridges.teams.api;

/**
 * An entity that a request names (a person, a skill) does not exist on the teams side.
 */
public class RelatedEntityNotAvailableException extends Exception
{
}
