/*
 * Extends Team with the team's resources, each carrying its person, in the form getDeepTeams
 * returns them.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import java.util.List;

/**
 * A team with its resources.
 */
public interface DeepTeam extends Team
{
    List<DeepResource> getResources();
}
