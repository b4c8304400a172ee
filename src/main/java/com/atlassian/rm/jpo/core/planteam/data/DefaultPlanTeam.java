/*
 * Holds one plan team's values as plain fields, so Gson can write it to and read it from the
 * SETTINGS JSON in PlanTeamService. Objects are built from a CreatePlanTeamRequest, and the id
 * only gets a value when Gson reads a stored row.
 */
package com.atlassian.rm.jpo.core.planteam.data;

import java.util.Optional;
import java.util.Set;

/**
 * Basic implementation of {@link PlanTeam}, in plain fields so that it is stored and exported as JSON.
 */
public class DefaultPlanTeam implements PlanTeam
{
    /**
     * This field is not final and no Java code here sets it, so it stays 0 after construction.
     * PlanTeamService gives it a real value only by adding "id" to the JSON before deserializing.
     */
    private long id;
    private final Long teamId;
    private final String schedulingMode;
    private final Double velocity;
    private final Double weeklyHours;
    private final Integer iterationLength;
    /**
     * Kept nullable rather than as an Optional, so the JSON holds a plain number or nothing;
     * getIssueSource wraps it.
     */
    private final Long issueSource;
    private final Set<Long> excludedSprints;

    /**
     * The constructor ignores request.issueSource(), title and avatarUrl; the issue source comes
     * only from the second argument.
     */
    public DefaultPlanTeam(final CreatePlanTeamRequest request, final Optional<Long> issueSource)
    {
        this.teamId = request.teamId().orElse(null);
        this.schedulingMode = request.schedulingMode();
        this.velocity = request.velocity();
        this.weeklyHours = request.weeklyHours();
        this.iterationLength = request.iterationLength();
        this.issueSource = issueSource.orElse(null);
        // Missing sprints become an empty immutable set, so objects built by this constructor
        // never return null here.
        this.excludedSprints = request.excludedSprints().orElse(Set.of());
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public Long getTeamId()
    {
        return teamId;
    }

    @Override
    public String getSchedulingMode()
    {
        return schedulingMode;
    }

    @Override
    public Double getVelocity()
    {
        return velocity;
    }

    @Override
    public Double getWeeklyHours()
    {
        return weeklyHours;
    }

    @Override
    public Integer getIterationLength()
    {
        return iterationLength;
    }

    @Override
    public Optional<Long> getIssueSource()
    {
        // A null stored value reads as an empty Optional.
        return Optional.ofNullable(issueSource);
    }

    @Override
    public Set<Long> getExcludedSprints()
    {
        return excludedSprints;
    }
}
