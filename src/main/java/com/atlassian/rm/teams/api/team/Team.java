/*
 * A stored team: its id and its description.
 */
package com.atlassian.rm.teams.api.team;

public interface Team
{
    long getId();

    TeamDescription getDescription();
}
