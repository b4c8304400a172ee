/*
 * Read access to one plan's stored settings. The only mutator is setCreatorId; every other member
 * is a getter, so callers can change nothing else through this interface.
 */
package com.atlassian.rm.jpo.core.plan.data;

import com.atlassian.rm.jpo.core.configuration.data.Configuration;

import java.util.Map;
import java.util.Optional;

/**
 * A plan and its settings.
 */
public interface Plan
{
    long getId();

    String getTitle();

    String getPlanningUnit();

    Double getHeuristicThreshold();

    Integer getGlobalSprintLength();

    Double getDefaultTeamWeeklyCapacity();

    Double getGlobalDefaultVelocity();

    /**
     * Keyed by hierarchy level, with the default estimate for that level as the value.
     */
    Map<Integer, Double> getHierarchyLevelToDefaultEstimateMap();

    Boolean getHasSprintConstraint();

    Boolean getSyncStartEnabled();

    Boolean getStrictStageDivision();

    Boolean getMultiScenarioEnabled();

    Double getMinLoadUnstrEpics();

    Integer getMaxResourcesPerStory();

    Integer getAssigneeSchedulingLevel();

    Integer getSchedulingVerbosity();

    Double getHoursPerDay();

    String getWeekdayConfiguration();

    Boolean getCommitIssueAssignee();

    String getUnestimatedIssuesOption();

    String getDependencyModeOption();

    String getTimeZone();

    /**
     * The creator may be absent, so callers must handle an empty Optional rather than null.
     */
    Optional<String> getCreatorId();

    void setCreatorId(String creatorId);

    Integer getPortfolioPlanVersion();

    Integer getIncludeCompletedIssuesFor();

    /**
     * Returns a whole Configuration object rather than a single value like the getters around it.
     */
    Configuration getCalculationConfiguration();

    String getIssueInferredDateSelection();

    String getBaselineStartField();

    String getBaselineEndField();
}
