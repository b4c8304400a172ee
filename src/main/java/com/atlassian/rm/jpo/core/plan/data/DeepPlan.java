/*
 * Extends Plan with immutable Guava collections for the parts PlanService.getDeepPlans reads
 * beside the settings. The issue sources and excluded ids can be replaced whole through setters,
 * while teams and non-working days can only be read.
 */
package com.atlassian.rm.jpo.core.plan.data;

import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.core.nonworkingdays.data.NonWorkingDateRange;
import com.atlassian.rm.jpo.core.planteam.data.PlanTeam;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/**
 * A plan with its issue sources, excluded items, teams and non-working days.
 */
public interface DeepPlan extends Plan
{
    ImmutableList<IssueSource> getIssueSources();

    /**
     * A setter replaces the whole collection, since an immutable collection cannot be changed in
     * place.
     */
    void setIssueSources(ImmutableList<IssueSource> issueSources);

    ImmutableSet<Long> getExcludedVersions();

    void setExcludedVersions(ImmutableSet<Long> excludedVersions);

    ImmutableSet<Long> getExcludedIssueTypes();

    void setExcludedIssueTypes(ImmutableSet<Long> excludedIssueTypes);

    ImmutableSet<Long> getExcludedStatuses();

    void setExcludedStatuses(ImmutableSet<Long> excludedStatuses);

    ImmutableSet<Long> getExcludedStatusCategories();

    void setExcludedStatusCategories(ImmutableSet<Long> excludedStatusCategories);

    ImmutableList<PlanTeam> getPlanTeams();

    ImmutableList<NonWorkingDateRange> getNonWorkingDays();
}
