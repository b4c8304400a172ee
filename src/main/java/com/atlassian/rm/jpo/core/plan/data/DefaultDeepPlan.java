/*
 * Holds a plan together with its issue sources, excluded version, issue-type, status and
 * status-category ids, teams and non-working date ranges. Instances come only from the static
 * create method. It null-checks each collection argument, copies it into a Guava immutable list or
 * set, and passes the copies to the private constructor, which hands the base plan to DefaultPlan.
 * The issue sources and the four exclusion sets can later be swapped whole through setters, while
 * teams and non-working days stay as created.
 */
package com.atlassian.rm.jpo.core.plan.data;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.core.nonworkingdays.data.NonWorkingDateRange;
import com.atlassian.rm.jpo.core.planteam.data.PlanTeam;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/**
 * Basic implementation of {@link com.atlassian.rm.jpo.core.plan.data.DeepPlan}
 */
public class DefaultDeepPlan extends DefaultPlan implements DeepPlan {

    /**
     * These five fields are non-final because setters replace them. Each holds an immutable
     * collection, so a change means swapping the reference rather than editing in place.
     */
    private ImmutableList<IssueSource> issueSources;
    private ImmutableSet<Long> excludedVersions;
    private ImmutableSet<Long> excludedIssueTypes;
    private ImmutableSet<Long> excludedStatuses;
    private ImmutableSet<Long> excludedStatusCategories;
    /**
     * Teams and non-working date ranges are final and have no setters, so they keep exactly what
     * create copied.
     */
    private final ImmutableList<PlanTeam> planTeams;
    private final ImmutableList<NonWorkingDateRange> nonWorkingDays;

    private DefaultDeepPlan(final Plan plan,
                            final ImmutableList<IssueSource> issueSources,
                            final ImmutableSet<Long> excludedVersions,
                            final ImmutableSet<Long> excludedIssueTypes,
                            final ImmutableSet<Long> excludedStatuses,
                            final ImmutableSet<Long> excludedStatusCategories,
                            final ImmutableList<PlanTeam> planTeams,
                            final ImmutableList<NonWorkingDateRange> nonWorkingDays) throws DataValidationException {

        // Receives collections that create has already validated and copied, and stores them
        // without further checks.
        super(plan);
        this.issueSources = issueSources;
        this.excludedVersions = excludedVersions;
        this.excludedIssueTypes = excludedIssueTypes;
        this.excludedStatuses = excludedStatuses;
        this.excludedStatusCategories = excludedStatusCategories;
        this.planTeams = planTeams;
        this.nonWorkingDays = nonWorkingDays;
    }

    @Override
    public ImmutableList<IssueSource> getIssueSources() {
        return issueSources;
    }

    @Override
    public void setIssueSources(final ImmutableList<IssueSource> linkedIssueSources) {
        // Replaces the whole list; unlike create, no notNull check runs here, so whatever
        // reference the caller passes is stored as is.
        this.issueSources = linkedIssueSources;
    }

    @Override
    public ImmutableSet<Long> getExcludedVersions() {
        return excludedVersions;
    }

    @Override
    public void setExcludedVersions(final ImmutableSet<Long> excludedVersions) {
        this.excludedVersions = excludedVersions;
    }

    @Override
    public ImmutableSet<Long> getExcludedIssueTypes() {
        return excludedIssueTypes;
    }

    @Override
    public void setExcludedIssueTypes(final ImmutableSet<Long> excludedIssueTypes) {
        this.excludedIssueTypes = excludedIssueTypes;
    }

    @Override
    public ImmutableSet<Long> getExcludedStatuses() {
        return excludedStatuses;
    }

    @Override
    public void setExcludedStatuses(final ImmutableSet<Long> excludedStatuses) {
        this.excludedStatuses = excludedStatuses;
    }

    @Override
    public ImmutableSet<Long> getExcludedStatusCategories() {
        return excludedStatusCategories;
    }

    @Override
    public void setExcludedStatusCategories(final ImmutableSet<Long> excludedStatusCategories) {
        this.excludedStatusCategories = excludedStatusCategories;
    }

    @Override
    public ImmutableList<PlanTeam> getPlanTeams() {
        return planTeams;
    }

    @Override
    public ImmutableList<NonWorkingDateRange> getNonWorkingDays() {
        return nonWorkingDays;
    }

    /**
     * Each Iterable is checked by Validation.notNull before it is copied. Guava's copyOf rejects
     * null elements with a NullPointerException, and ImmutableSet.copyOf drops duplicates while
     * keeping first-seen order, so excluded versions [3, 5, 3] become {3, 5}. Because the
     * arguments are copied, later changes to the caller's mutable collections do not reach the
     * plan.
     */
    public static DefaultDeepPlan create(
        final Plan plan,
        final Iterable<IssueSource> issueSources,
        final Iterable<Long> excludedVersions,
        final Iterable<Long> excludedIssueTypes,
        final Iterable<Long> excludedStatuses,
        final Iterable<Long> excludedStatusCategories,
        final Iterable<PlanTeam> planTeams,
        final Iterable<NonWorkingDateRange> nonWorkingDays) throws DataValidationException {

        return new DefaultDeepPlan(
            plan,
            ImmutableList.copyOf(Validation.notNull(issueSources)),
            ImmutableSet.copyOf(Validation.notNull(excludedVersions)),
            ImmutableSet.copyOf(Validation.notNull(excludedIssueTypes)),
            ImmutableSet.copyOf(Validation.notNull(excludedStatuses)),
            ImmutableSet.copyOf(Validation.notNull(excludedStatusCategories)),
            ImmutableList.copyOf(Validation.notNull(planTeams)),
            ImmutableList.copyOf(Validation.notNull(nonWorkingDays)));
    }
}
