/*
 * Read view of a team's id, title, shareable flag and optional avatar URL.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import java.util.Optional;

/**
 * A team of the teams side, as the planning side sees it.
 */
public interface Team
{
    long getId();

    String getTitle();

    boolean isShareable();

    Optional<String> getAvatarUrl();
}
