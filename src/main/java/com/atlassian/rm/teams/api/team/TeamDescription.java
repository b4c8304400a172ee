/*
 * What defines a team: a required title, an optional avatar URL and a sharing flag.
 */
package com.atlassian.rm.teams.api.team;

import java.util.Optional;

public interface TeamDescription
{
    String getTitle();

    Optional<String> getAvatarUrl();

    /**
     * A shareable team can be used in every plan, another only in the plan it was made for.
     */
    boolean isShareable();
}
