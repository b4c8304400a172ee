/*
 * One person's membership of one team, with a description of type D.
 */
package com.atlassian.rm.teams.api.resource;

public interface Resource<D>
{
    long getId();

    long getTeamId();

    long getPersonId();

    D getDescription();
}
