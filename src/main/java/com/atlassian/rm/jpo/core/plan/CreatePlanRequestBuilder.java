/*
 * Builds a CreatePlanRequest by extending DefaultPlan. Each plan setter writes the inherited
 * protected field and returns the builder so calls chain, while the fields declared here hold the
 * parts that go beside the settings. At build time the plan fields are copied into a fresh
 * DefaultPlan, which becomes the request's settings, and the other parts are passed on as they
 * stand. Every part starts as an empty collection or empty optional rather than null, so
 * PlanService.createPlan can use them without null checks.
 */
package com.atlassian.rm.jpo.core.plan;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.atlassian.rm.jpo.core.configuration.data.Configuration;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.data.DefaultPlan;
import com.atlassian.rm.jpo.core.planteam.data.CreatePlanTeamRequest;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Collects the settings of a new plan in the fields it inherits, and the parts that come with it.
 */
public final class CreatePlanRequestBuilder extends DefaultPlan
{
    /**
     * An empty program id is stored as a null program column when the plan is created.
     */
    private Optional<Long> programId = Optional.empty();
    private Map<Long, IssueSourceDescription> sourceDescriptions = Map.of();
    private Optional<List<CreatePlanTeamRequest>> planTeamRequests = Optional.empty();
    /**
     * These defaults are immutable empty collections. Replacements must not be null, since
     * createPlan passes excludedVersions to Map.of and excludedIssues to Set.copyOf, and both
     * refuse null.
     */
    private Set<Long> excludedVersions = Set.of();
    private List<Long> excludedIssues = List.of();
    private Optional<Set<Long>> excludedIssueTypes = Optional.empty();
    private Optional<Set<Long>> excludedStatuses = Optional.empty();
    private Optional<Set<Long>> excludedStatusCategories = Optional.empty();
    /**
     * Left empty, the plan is created without any permission rows.
     */
    private Optional<List<PermissionAssignment>> permissions = Optional.empty();

    /**
     * Private so that instances come only from builder(). The id has no setter and stays 0; the
     * stored plan's id is the one the table generates.
     */
    private CreatePlanRequestBuilder()
    {
    }

    public static CreatePlanRequestBuilder builder()
    {
        return new CreatePlanRequestBuilder();
    }

    /**
     * The title is required.
     */
    public CreatePlanRequest build() throws DataValidationException
    {
        Validation.notNull(title);
        // new DefaultPlan(this) copies only the plan fields, so the settings carry none of this
        // builder's extra fields, and later setter calls on the builder do not change them.
        // Collections and the configuration are copied by reference, so changing those objects
        // afterwards still shows in the request.
        return new CreatePlanRequest(new DefaultPlan(this), programId, sourceDescriptions, planTeamRequests,
                excludedVersions, excludedIssues, excludedIssueTypes, excludedStatuses, excludedStatusCategories,
                permissions);
    }

    public CreatePlanRequestBuilder setTitle(final String title)
    {
        this.title = title;
        return this;
    }

    public CreatePlanRequestBuilder setPlanningUnit(final String planningUnit)
    {
        this.planningUnit = planningUnit;
        return this;
    }

    public CreatePlanRequestBuilder setHeuristicThreshold(final Double heuristicThreshold)
    {
        this.heuristicThreshold = heuristicThreshold;
        return this;
    }

    public CreatePlanRequestBuilder setGlobalSprintLength(final Integer globalSprintLength)
    {
        this.globalSprintLength = globalSprintLength;
        return this;
    }

    public CreatePlanRequestBuilder setDefaultTeamWeeklyCapacity(final Double defaultTeamWeeklyCapacity)
    {
        this.defaultTeamWeeklyCapacity = defaultTeamWeeklyCapacity;
        return this;
    }

    public CreatePlanRequestBuilder setGlobalDefaultVelocity(final Double globalDefaultVelocity)
    {
        this.globalDefaultVelocity = globalDefaultVelocity;
        return this;
    }

    public CreatePlanRequestBuilder setHierarchyLevelToDefaultEstimateMap(final Map<Integer, Double> hierarchyLevelToDefaultEstimateMap)
    {
        this.hierarchyLevelToDefaultEstimateMap = hierarchyLevelToDefaultEstimateMap;
        return this;
    }

    public CreatePlanRequestBuilder setHasSprintConstraint(final Boolean hasSprintConstraint)
    {
        this.hasSprintConstraint = hasSprintConstraint;
        return this;
    }

    public CreatePlanRequestBuilder setSyncStartEnabled(final Boolean syncStartEnabled)
    {
        this.syncStartEnabled = syncStartEnabled;
        return this;
    }

    public CreatePlanRequestBuilder setStrictStageDivision(final Boolean strictStageDivision)
    {
        this.strictStageDivision = strictStageDivision;
        return this;
    }

    public CreatePlanRequestBuilder setMultiScenarioEnabled(final Boolean multiScenarioEnabled)
    {
        this.multiScenarioEnabled = multiScenarioEnabled;
        return this;
    }

    public CreatePlanRequestBuilder setMinLoadUnstrEpics(final Double minLoadUnstrEpics)
    {
        this.minLoadUnstrEpics = minLoadUnstrEpics;
        return this;
    }

    public CreatePlanRequestBuilder setMaxResourcesPerStory(final Integer maxResourcesPerStory)
    {
        this.maxResourcesPerStory = maxResourcesPerStory;
        return this;
    }

    public CreatePlanRequestBuilder setAssigneeSchedulingLevel(final Integer assigneeSchedulingLevel)
    {
        this.assigneeSchedulingLevel = assigneeSchedulingLevel;
        return this;
    }

    public CreatePlanRequestBuilder setSchedulingVerbosity(final Integer schedulingVerbosity)
    {
        this.schedulingVerbosity = schedulingVerbosity;
        return this;
    }

    public CreatePlanRequestBuilder setHoursPerDay(final Double hoursPerDay)
    {
        this.hoursPerDay = hoursPerDay;
        return this;
    }

    public CreatePlanRequestBuilder setWeekdayConfiguration(final String weekdayConfiguration)
    {
        this.weekdayConfiguration = weekdayConfiguration;
        return this;
    }

    public CreatePlanRequestBuilder setCommitIssueAssignee(final Boolean commitIssueAssignee)
    {
        this.commitIssueAssignee = commitIssueAssignee;
        return this;
    }

    public CreatePlanRequestBuilder setUnestimatedIssuesOption(final String unestimatedIssuesOption)
    {
        this.unestimatedIssuesOption = unestimatedIssuesOption;
        return this;
    }

    /**
     * The setter name drops the Option suffix of the field it writes.
     */
    public CreatePlanRequestBuilder setDependencyMode(final String dependencyModeOption)
    {
        this.dependencyModeOption = dependencyModeOption;
        return this;
    }

    public CreatePlanRequestBuilder setTimeZone(final String timeZone)
    {
        this.timeZone = timeZone;
        return this;
    }

    /**
     * Stores null for an empty optional, matching the nullable field that getCreatorId wraps
     * again; the optional itself must not be null.
     */
    public CreatePlanRequestBuilder setCreatorId(final Optional<String> creatorId)
    {
        this.creatorId = creatorId.orElse(null);
        return this;
    }

    public CreatePlanRequestBuilder setPortfolioPlanVersion(final Integer portfolioPlanVersion)
    {
        this.portfolioPlanVersion = portfolioPlanVersion;
        return this;
    }

    public CreatePlanRequestBuilder setIncludeCompletedIssuesFor(final Integer includeCompletedIssuesFor)
    {
        this.includeCompletedIssuesFor = includeCompletedIssuesFor;
        return this;
    }

    public CreatePlanRequestBuilder setCalculationConfiguration(final Configuration calculationConfiguration)
    {
        this.calculationConfiguration = calculationConfiguration;
        return this;
    }

    public CreatePlanRequestBuilder setIssueInferredDateSelection(final String issueInferredDateSelection)
    {
        this.issueInferredDateSelection = issueInferredDateSelection;
        return this;
    }

    public CreatePlanRequestBuilder setBaselineStartField(final String baselineStartField)
    {
        this.baselineStartField = baselineStartField;
        return this;
    }

    public CreatePlanRequestBuilder setBaselineEndField(final String baselineEndField)
    {
        this.baselineEndField = baselineEndField;
        return this;
    }

    /**
     * Takes the optional as given, so passing Optional.empty() resets an earlier value.
     */
    public CreatePlanRequestBuilder setProgramId(final Optional<Long> programId)
    {
        this.programId = programId;
        return this;
    }

    /**
     * Each entry becomes one issue source of the new plan. The keys are used only to match teams
     * to the new issue source ids; they are not stored.
     */
    public CreatePlanRequestBuilder setSourceDescriptions(final Map<Long, IssueSourceDescription> sourceDescriptions)
    {
        this.sourceDescriptions = sourceDescriptions;
        return this;
    }

    /**
     * Teams are added after the issue sources, with each team's issue source key turned into the
     * new source's id.
     */
    public CreatePlanRequestBuilder setPlanTeamRequests(final Optional<List<CreatePlanTeamRequest>> planTeamRequests)
    {
        this.planTeamRequests = planTeamRequests;
        return this;
    }

    public CreatePlanRequestBuilder setExcludedVersions(final Set<Long> excludedVersions)
    {
        this.excludedVersions = excludedVersions;
        return this;
    }

    /**
     * Given as a list, but createPlan stores it as a set, so duplicates and order are dropped.
     */
    public CreatePlanRequestBuilder setExcludedIssues(final List<Long> excludedIssues)
    {
        this.excludedIssues = excludedIssues;
        return this;
    }

    /**
     * An empty optional and an empty set both store an empty set of excluded issue types.
     */
    public CreatePlanRequestBuilder setExcludedIssueTypes(final Optional<Set<Long>> excludedIssueTypes)
    {
        this.excludedIssueTypes = excludedIssueTypes;
        return this;
    }

    public CreatePlanRequestBuilder setExcludedStatuses(final Optional<Set<Long>> excludedStatuses)
    {
        this.excludedStatuses = excludedStatuses;
        return this;
    }

    public CreatePlanRequestBuilder setExcludedStatusCategories(final Optional<Set<Long>> excludedStatusCategories)
    {
        this.excludedStatusCategories = excludedStatusCategories;
        return this;
    }

    /**
     * Each assignment becomes one row in the plan permission table.
     */
    public CreatePlanRequestBuilder setPermissions(final Optional<List<PermissionAssignment>> permissions)
    {
        this.permissions = permissions;
        return this;
    }
}
