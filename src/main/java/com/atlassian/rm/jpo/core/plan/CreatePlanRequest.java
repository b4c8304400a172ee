package com.atlassian.rm.jpo.core.plan;

import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.data.Plan;
import com.atlassian.rm.jpo.core.planteam.data.CreatePlanTeamRequest;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A new plan: its settings, and the issue sources (keyed by the ids the plan teams refer to them by),
 * teams, excluded items and permissions it is created with. An empty optional gives none.
 */
public record CreatePlanRequest(Plan settings,
                                Optional<Long> programId,
                                Map<Long, IssueSourceDescription> sourceDescriptions,
                                Optional<List<CreatePlanTeamRequest>> planTeamRequests,
                                Set<Long> excludedVersions,
                                List<Long> excludedIssues,
                                Optional<Set<Long>> excludedIssueTypes,
                                Optional<Set<Long>> excludedStatuses,
                                Optional<Set<Long>> excludedStatusCategories,
                                Optional<List<PermissionAssignment>> permissions)
{
}
