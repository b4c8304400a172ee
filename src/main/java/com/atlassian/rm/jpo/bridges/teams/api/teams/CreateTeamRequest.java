/*
 * Title, shareable flag and optional avatar URL for TeamServiceBridge.createTeam.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import java.util.Optional;

public interface CreateTeamRequest
{
    String getTitle();

    boolean isShareable();

    Optional<String> getAvatarUrl();
}
