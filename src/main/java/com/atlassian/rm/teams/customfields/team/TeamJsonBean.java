/*
 * Record sent as a Team field value over REST, flattening a Team into its id, title and shareable
 * flag.
 */
package com.atlassian.rm.teams.customfields.team;

import com.atlassian.rm.teams.api.team.Team;

/**
 * A team as the Team field shows it in REST.
 */
public record TeamJsonBean(long id, String title, boolean shareable)
{
    /** Null for no team. */
    public static TeamJsonBean shortBean(final Team team)
    {
        if (team == null)
        {
            return null;
        }
        // The title and flag come from the team's description, which must not be null.
        return new TeamJsonBean(team.getId(), team.getDescription().getTitle(), team.getDescription().isShareable());
    }
}
