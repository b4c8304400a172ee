/*
 * Input for a new plan team. Optional components mark values that may be absent; the plain boxed
 * ones pass through unchanged. DefaultPlanTeam copies everything except title, avatarUrl and
 * issueSource, and takes its issue source as a separate argument.
 */
package com.atlassian.rm.jpo.core.planteam.data;

import java.util.Optional;
import java.util.Set;

/**
 * A team to add to a new plan. The issue source is the key the plan's request gives it.
 */
public record CreatePlanTeamRequest(Optional<Long> teamId,
                                    Optional<String> title,
                                    Optional<String> avatarUrl,
                                    String schedulingMode,
                                    Double velocity,
                                    Double weeklyHours,
                                    Integer iterationLength,
                                    Optional<Long> issueSource,
                                    Optional<Set<Long>> excludedSprints)
{
    /**
     * Static factory equivalent to the canonical constructor, taking the same arguments in the
     * same order.
     */
    public static CreatePlanTeamRequest createRequest(
            final Optional<Long> teamId,
            final Optional<String> title,
            final Optional<String> avatarUrl,
            final String schedulingMode,
            final Double velocity,
            final Double weeklyHours,
            final Integer iterationLength,
            final Optional<Long> issueSource,
            final Optional<Set<Long>> excludedSprints)
    {
        return new CreatePlanTeamRequest(teamId, title, avatarUrl, schedulingMode, velocity, weeklyHours,
                iterationLength, issueSource, excludedSprints);
    }
}
