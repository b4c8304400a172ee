/*
 * Read-only view of a plan team's scheduling values. The row id is a primitive long, while the
 * team id is boxed and the issue source is optional.
 */
package com.atlassian.rm.jpo.core.planteam.data;

import java.util.Optional;
import java.util.Set;

/**
 * A team's part in a plan: how it is scheduled there, and the issue source its sprints come from.
 */
public interface PlanTeam
{
    long getId();

    Long getTeamId();

    String getSchedulingMode();

    Double getVelocity();

    Double getWeeklyHours();

    Integer getIterationLength();

    Optional<Long> getIssueSource();

    Set<Long> getExcludedSprints();
}
