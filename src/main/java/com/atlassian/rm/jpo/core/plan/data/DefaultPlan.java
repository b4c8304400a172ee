/*
 * Holds a plan's settings as plain protected fields. Subclasses such as CreatePlanRequestBuilder
 * write them directly, and Gson reads and writes them by reflection when PlanService stores the
 * settings JSON and reads it back. The copy constructor turns any Plan into this class, which
 * fixes the set of fields that reaches the JSON. Getters return the fields as they are; only the
 * creator id is wrapped in an Optional and has a setter.
 */
package com.atlassian.rm.jpo.core.plan.data;

import com.atlassian.rm.jpo.core.configuration.data.Configuration;

import java.util.Map;
import java.util.Optional;

/**
 * Basic implementation of {@link Plan}. Its fields are plain values, so that the settings are stored
 * and exported as JSON as they are.
 */
public class DefaultPlan implements Plan
{
    /**
     * A primitive, so it is 0 until set; with no setter, PlanService fills it from the table's id
     * when reading.
     */
    protected long id;
    /**
     * Gson names the JSON members after these fields, so renaming one changes the stored key, and
     * plans stored earlier would no longer fill the renamed field.
     */
    protected String title;
    protected String planningUnit;
    /**
     * Boxed types keep null as "not set". Gson leaves out null fields by default, so an unset
     * value is absent from the stored JSON and stays null when read back.
     */
    protected Double heuristicThreshold;
    protected Integer globalSprintLength;
    protected Double defaultTeamWeeklyCapacity;
    protected Double globalDefaultVelocity;
    /**
     * Gson writes the integer keys as JSON strings and converts them back to Integer from the
     * field's generic type when reading.
     */
    protected Map<Integer, Double> hierarchyLevelToDefaultEstimateMap;
    protected Boolean hasSprintConstraint;
    protected Boolean syncStartEnabled;
    protected Boolean strictStageDivision;
    protected Boolean multiScenarioEnabled;
    protected Double minLoadUnstrEpics;
    protected Integer maxResourcesPerStory;
    protected Integer assigneeSchedulingLevel;
    protected Integer schedulingVerbosity;
    protected Double hoursPerDay;
    protected String weekdayConfiguration;
    protected Boolean commitIssueAssignee;
    protected String unestimatedIssuesOption;
    protected String dependencyModeOption;
    protected String timeZone;
    /**
     * Kept nullable so the JSON omits it when unset; getCreatorId wraps it in an Optional.
     */
    protected String creatorId;
    protected Integer portfolioPlanVersion;
    protected Integer includeCompletedIssuesFor;
    protected Configuration calculationConfiguration;
    protected String issueInferredDateSelection;
    protected String baselineStartField;
    protected String baselineEndField;

    /**
     * A no-argument constructor for subclasses; Gson can also create instances through it when
     * reading JSON.
     */
    protected DefaultPlan()
    {
    }

    /**
     * A shallow copy: the estimate map and the configuration are the same objects as in the source
     * plan. The source must not be null, and its getCreatorId must return an optional rather than
     * null.
     */
    public DefaultPlan(final Plan plan)
    {
        this.id = plan.getId();
        this.title = plan.getTitle();
        this.planningUnit = plan.getPlanningUnit();
        this.heuristicThreshold = plan.getHeuristicThreshold();
        this.globalSprintLength = plan.getGlobalSprintLength();
        this.defaultTeamWeeklyCapacity = plan.getDefaultTeamWeeklyCapacity();
        this.globalDefaultVelocity = plan.getGlobalDefaultVelocity();
        this.hierarchyLevelToDefaultEstimateMap = plan.getHierarchyLevelToDefaultEstimateMap();
        this.hasSprintConstraint = plan.getHasSprintConstraint();
        this.syncStartEnabled = plan.getSyncStartEnabled();
        this.strictStageDivision = plan.getStrictStageDivision();
        this.multiScenarioEnabled = plan.getMultiScenarioEnabled();
        this.minLoadUnstrEpics = plan.getMinLoadUnstrEpics();
        this.maxResourcesPerStory = plan.getMaxResourcesPerStory();
        this.assigneeSchedulingLevel = plan.getAssigneeSchedulingLevel();
        this.schedulingVerbosity = plan.getSchedulingVerbosity();
        this.hoursPerDay = plan.getHoursPerDay();
        this.weekdayConfiguration = plan.getWeekdayConfiguration();
        this.commitIssueAssignee = plan.getCommitIssueAssignee();
        this.unestimatedIssuesOption = plan.getUnestimatedIssuesOption();
        this.dependencyModeOption = plan.getDependencyModeOption();
        this.timeZone = plan.getTimeZone();
        // An empty optional becomes null again, so the copy keeps the field's nullable form.
        this.creatorId = plan.getCreatorId().orElse(null);
        this.portfolioPlanVersion = plan.getPortfolioPlanVersion();
        this.includeCompletedIssuesFor = plan.getIncludeCompletedIssuesFor();
        this.calculationConfiguration = plan.getCalculationConfiguration();
        this.issueInferredDateSelection = plan.getIssueInferredDateSelection();
        this.baselineStartField = plan.getBaselineStartField();
        this.baselineEndField = plan.getBaselineEndField();
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getPlanningUnit()
    {
        return planningUnit;
    }

    @Override
    public Double getHeuristicThreshold()
    {
        return heuristicThreshold;
    }

    @Override
    public Integer getGlobalSprintLength()
    {
        return globalSprintLength;
    }

    @Override
    public Double getDefaultTeamWeeklyCapacity()
    {
        return defaultTeamWeeklyCapacity;
    }

    @Override
    public Double getGlobalDefaultVelocity()
    {
        return globalDefaultVelocity;
    }

    @Override
    public Map<Integer, Double> getHierarchyLevelToDefaultEstimateMap()
    {
        // Returns the field itself, so callers share the map with this plan.
        return hierarchyLevelToDefaultEstimateMap;
    }

    @Override
    public Boolean getHasSprintConstraint()
    {
        return hasSprintConstraint;
    }

    @Override
    public Boolean getSyncStartEnabled()
    {
        return syncStartEnabled;
    }

    @Override
    public Boolean getStrictStageDivision()
    {
        return strictStageDivision;
    }

    @Override
    public Boolean getMultiScenarioEnabled()
    {
        return multiScenarioEnabled;
    }

    @Override
    public Double getMinLoadUnstrEpics()
    {
        return minLoadUnstrEpics;
    }

    @Override
    public Integer getMaxResourcesPerStory()
    {
        return maxResourcesPerStory;
    }

    @Override
    public Integer getAssigneeSchedulingLevel()
    {
        return assigneeSchedulingLevel;
    }

    @Override
    public Integer getSchedulingVerbosity()
    {
        return schedulingVerbosity;
    }

    @Override
    public Double getHoursPerDay()
    {
        return hoursPerDay;
    }

    @Override
    public String getWeekdayConfiguration()
    {
        return weekdayConfiguration;
    }

    @Override
    public Boolean getCommitIssueAssignee()
    {
        return commitIssueAssignee;
    }

    @Override
    public String getUnestimatedIssuesOption()
    {
        return unestimatedIssuesOption;
    }

    @Override
    public String getDependencyModeOption()
    {
        return dependencyModeOption;
    }

    @Override
    public String getTimeZone()
    {
        return timeZone;
    }

    @Override
    public Optional<String> getCreatorId()
    {
        // ofNullable turns the null field into an empty optional, so callers never see null.
        return Optional.ofNullable(creatorId);
    }

    @Override
    public void setCreatorId(final String creatorId)
    {
        // Passing null clears the creator; this is the only setter declared in the class.
        this.creatorId = creatorId;
    }

    @Override
    public Integer getPortfolioPlanVersion()
    {
        return portfolioPlanVersion;
    }

    @Override
    public Integer getIncludeCompletedIssuesFor()
    {
        return includeCompletedIssuesFor;
    }

    @Override
    public Configuration getCalculationConfiguration()
    {
        return calculationConfiguration;
    }

    @Override
    public String getIssueInferredDateSelection()
    {
        return issueInferredDateSelection;
    }

    @Override
    public String getBaselineStartField()
    {
        return baselineStartField;
    }

    @Override
    public String getBaselineEndField()
    {
        return baselineEndField;
    }
}
