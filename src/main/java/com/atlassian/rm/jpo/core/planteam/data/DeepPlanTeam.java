/*
 * Extends PlanTeam with display data: a title and an optional avatar URL.
 */
package com.atlassian.rm.jpo.core.planteam.data;

import java.util.Optional;

/**
 * A plan team with its team's title and avatar.
 */
public interface DeepPlanTeam extends PlanTeam
{
    String getTitle();

    Optional<String> getAvatarUrl();
}
