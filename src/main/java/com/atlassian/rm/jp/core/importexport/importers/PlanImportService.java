package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.PlanExportData;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceType;
import com.atlassian.rm.jpo.core.issuesource.IssueSourceService;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequest;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.planteam.data.CreatePlanTeamRequest;
import com.atlassian.rm.jpo.core.planteam.data.DeepPlanTeam;
import com.atlassian.rm.jpo.core.planteam.data.PlanTeam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates plans from export data and fills the caller's old-to-new maps for plan and issue source
 * ids, which later importers use to remap references. Each plan is imported on its own, so one
 * failure does not stop the rest.
 */
@Component(PlanImportService.SPRING_BEAN_NAME)
public class PlanImportService {

    protected static final String SPRING_BEAN_NAME = "com.atlassian.rm.jp.core.importexport.importers.PlanImportService";

    private static final Logger log = LoggerFactory.getLogger(PlanImportService.class);

    private final PlanService planService;

    private final IssueSourceService issueSourceService;

    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public PlanImportService(
        final PlanService planService,
        final IssueSourceService issueSourceService,
        final ImportExportAuditHelper auditHelper
        ) {
        this.planService = planService;
        this.issueSourceService = issueSourceService;
        this.auditHelper = auditHelper;
    }

    /**
     * Imports plan data.
     *
     * @param planExportData the plan export data
     * @param teamIdMapping Map of old team id -> new team id pairs.
     * @param planIdMapping Map to store old plan id -> new plan id pairs.
     * @param issueSourceIdMapping Map to store old IS id -> new IS id pairs.
     */
    public void importData(
        final PlanExportData planExportData,
        final Map<Long, Long> teamIdMapping,
        final Map<Long, Long> planIdMapping,
        final Map<Long, Long> issueSourceIdMapping
    ) {
        // create the plans and fill in added ids
        if (planExportData != null && planExportData.plans() != null) {
            // A failure anywhere in this block audits the old plan id and skips only this plan.
            // That plan then has no entry in planIdMapping, so later steps that look it up will
            // find nothing.
            for (DeepPlan plan : planExportData.plans()) {
                try {
                    // An exception while converting permissions also lands in the outer catch and
                    // skips the whole plan.
                    List<PermissionAssignment> planPermissions =
                            getPlanPermissions(plan, planExportData.planPermissions());
                    CreatePlanRequest createRequest =
                            PlanImportService.createPlanRequest(plan, teamIdMapping, planPermissions);
                    long newPlanId = planService.createPlan(createRequest);
                    // This is recorded before the issue source mapping, so the plan counts as
                    // imported even if that mapping fails below.
                    planIdMapping.put(plan.getId(), newPlanId);
                    // Build the issue source ID mapping for this plan
                    // Needed because issue source IDs may change for the same Jira data source in a new instance
                    try {
                        // This must run after createPlan, because it reads the issue sources the
                        // new plan was given.
                        buildIssueSourceIdMapping(plan, newPlanId, issueSourceIdMapping);
                    } catch (Exception e) {
                        // log warning but don't stop the import -
                        // worst case: saved view transformation won't work
                        log.warn("Failed to build issue source ID mapping for plan {}. " +
                                "Some saved view filters may not be transformed correctly.", newPlanId, e);
                    }
                } catch (Exception e) {
                    logPlanImportError(plan.getId());
                    log.error("Error while importing plan {}. Skipping", plan.getId(), e);
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when there is no entry for the plan; the builder then gets
     * Optional.empty. A present but empty entry gives an empty list, which is wrapped as
     * Optional.of.
     */
    @Nullable
    private List<PermissionAssignment> getPlanPermissions(
            final DeepPlan plan,
            final Map<Long, List<PermissionData>> allPlanPermissions) {
        List<PermissionAssignment> planPermissions = null;
        if (allPlanPermissions != null && !allPlanPermissions.isEmpty()) {
            if (allPlanPermissions.containsKey(plan.getId())) {
                // Each holder fans out to one assignment per permission value. For example, one
                // holder with two values gives two assignments for the same holder.
                planPermissions = allPlanPermissions.get(plan.getId())
                        .stream()
                        .flatMap(permissionData -> permissionData.getPermissions()
                                .stream()
                                .map(permission -> new PermissionAssignment(permissionData.getPermissionHolder(),
                                                        Permission.fromIntValue(permission))))
                        .toList();
            }
        }

        return planPermissions;
    }

    /**
     * Copies the plan settings as they are, except that the program id is cleared and excluded
     * issues are always empty. A validation failure from build() propagates, and the caller skips
     * the plan.
     */
    private static CreatePlanRequest createPlanRequest(
        final DeepPlan plan,
        final Map<Long, Long> teamIdMapping,
        List<PermissionAssignment> permissions
    ) throws DataValidationException {
        final CreatePlanRequestBuilder builder = CreatePlanRequestBuilder.builder();

        builder.setTitle(plan.getTitle())
            .setPlanningUnit(plan.getPlanningUnit())
            .setHeuristicThreshold(plan.getHeuristicThreshold())
            .setGlobalSprintLength(plan.getGlobalSprintLength())
            .setDefaultTeamWeeklyCapacity(plan.getDefaultTeamWeeklyCapacity())
            .setGlobalDefaultVelocity(plan.getGlobalDefaultVelocity())
            .setHierarchyLevelToDefaultEstimateMap(plan.getHierarchyLevelToDefaultEstimateMap())
            .setHasSprintConstraint(plan.getHasSprintConstraint())
            .setSyncStartEnabled(plan.getSyncStartEnabled())
            .setStrictStageDivision(plan.getStrictStageDivision())
            .setMultiScenarioEnabled(plan.getMultiScenarioEnabled())
            .setMinLoadUnstrEpics(plan.getMinLoadUnstrEpics())
            .setMaxResourcesPerStory(plan.getMaxResourcesPerStory())
            .setAssigneeSchedulingLevel(plan.getAssigneeSchedulingLevel())
            .setSchedulingVerbosity(plan.getSchedulingVerbosity())
            .setHoursPerDay(plan.getHoursPerDay())
            .setWeekdayConfiguration(plan.getWeekdayConfiguration())
            .setCommitIssueAssignee(plan.getCommitIssueAssignee())
            .setUnestimatedIssuesOption(plan.getUnestimatedIssuesOption())
            .setDependencyMode(plan.getDependencyModeOption())
            .setTimeZone(plan.getTimeZone())
            .setProgramId(Optional.empty()) // don't import portfolio project ids
            .setCreatorId(plan.getCreatorId())
            .setPortfolioPlanVersion(plan.getPortfolioPlanVersion())
            .setIncludeCompletedIssuesFor(plan.getIncludeCompletedIssuesFor())
            .setCalculationConfiguration(plan.getCalculationConfiguration())
            .setIssueInferredDateSelection(plan.getIssueInferredDateSelection())
            .setBaselineStartField(plan.getBaselineStartField())
            .setBaselineEndField(plan.getBaselineEndField())
            .setPermissions(Optional.ofNullable(permissions));

        // Keyed by the exported (old) issue source ids. If two sources share an id, the later one
        // wins. The new ids are only learnt after creation, by matching value and type.
        final Map<Long, IssueSourceDescription> sourceDescriptions = new HashMap<>();
        for (IssueSource issueSource: plan.getIssueSources()) {
            sourceDescriptions.put(issueSource.getId(), issueSource);
        }
        builder.setSourceDescriptions(sourceDescriptions);

        // Teams that cannot be mapped come back as null and are dropped, so the plan is created
        // with fewer teams instead of failing.
        final List<CreatePlanTeamRequest> planTeamRequests = plan.getPlanTeams().stream()
            .map(team -> createPlanTeamRequest(team, teamIdMapping))
            .filter(Objects::nonNull).toList();
        builder.setPlanTeamRequests(Optional.of(planTeamRequests));

        builder.setExcludedVersions(plan.getExcludedVersions())
            .setExcludedIssues(new ArrayList<>()) // TODO: Import these IDs
            .setExcludedIssueTypes(Optional.of(plan.getExcludedIssueTypes()))
            .setExcludedStatuses(Optional.of(plan.getExcludedStatuses()))
            .setExcludedStatusCategories(Optional.of(plan.getExcludedStatusCategories()));

        return builder.build();
    }

    /**
     * Returns null when the team id is not in teamIdMapping or when building the request throws,
     * so callers must filter out nulls. Title and avatar are set only for a DeepPlanTeam;
     * otherwise both stay empty.
     */
    @Nullable
    public static CreatePlanTeamRequest createPlanTeamRequest(
        final PlanTeam planTeam,
        final Map<Long, Long> teamIdMapping
    ) {
        // Plan teams with no matching team are not imported. (the team was not, for example, in the imported team file).
        if (!teamIdMapping.containsKey(planTeam.getTeamId())) {
            return null;
        }

        Optional<String> title = Optional.empty();
        Optional<String> avatarUrl = Optional.empty();
        if (planTeam instanceof DeepPlanTeam deepPlanTeam) {
            title = Optional.of(deepPlanTeam.getTitle());
            avatarUrl = deepPlanTeam.getAvatarUrl();
        }

        try {
            // If the key maps to a null value, Optional.of throws here, and the catch below skips
            // the team.
            return CreatePlanTeamRequest.createRequest(Optional.of(teamIdMapping.get(planTeam.getTeamId())),
                title,
                avatarUrl,
                planTeam.getSchedulingMode(),
                planTeam.getVelocity(),
                planTeam.getWeeklyHours(),
                planTeam.getIterationLength(),
                planTeam.getIssueSource(),
                Optional.of(planTeam.getExcludedSprints())
            );
        } catch (Exception e) {
            //TODO: log to audit as failure
            log.error("Error while importing plan team {}. Skipping.", planTeam.getId(), e);
            return null;
        }
    }

    /**
     * The audit entry carries the old plan id, because a new id may never have been assigned.
     */
    private void logPlanImportError(Long planId) {

        final String auditSummaryKey = "rm.jpo.audit.event.import.error.plan.title";

        final AuditAttribute planIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.plan.id",
                planId.toString()
        ).build();


        this.auditHelper.logImportObjectError(
                auditSummaryKey,
                List.of(planIdAttribute)
        );
    }

    /**
     * Builds a mapping of old issue source IDs to new issue source IDs for a single plan.
     * This method uses value/type to find the right issue source since imported issue sources have different IDs.
     *
     * @param oldPlan the plan from the export data (contains old issue source IDs)
     * @param newPlanId the ID of the newly created plan (use to fetch new issue source IDs)
     * @param issueSourceIdMapping the mapping map to populate (oldIssueSourceId -> newIssueSourceId)
     */
    private void buildIssueSourceIdMapping(final DeepPlan oldPlan,
                                           final long newPlanId,
                                           final Map<Long, Long> issueSourceIdMapping) throws Exception {

        // get the old issue sources from the export data
        final List<IssueSource> oldIssueSources = oldPlan.getIssueSources();

        // get the new issue sources for the newly created plan
        final List<IssueSource> newIssueSources = issueSourceService.getIssueSourcesByPlanId(newPlanId);

        // match old issue sources with new issue sources by value and type
        for (final IssueSource oldIssueSource : oldIssueSources) {
            // The first new source with an equal value and type wins. If several old sources match
            // the same new one, they all map to that id. A null value on a new source throws,
            // which ends the mapping early for this plan, leaving only the entries made so far.
            final String oldValue = oldIssueSource.getValue();
            final IssueSourceType oldType = oldIssueSource.getType();

            // find the matching new issue source with same value and type
            final Optional<IssueSource> matchingNewIssueSource = newIssueSources.stream()
                    .filter(newIS -> newIS.getValue().equals(oldValue) && newIS.getType().equals(oldType))
                    .findFirst();

            if (matchingNewIssueSource.isPresent()) {
                final Long newIssueSourceId = matchingNewIssueSource.get().getId();
                // Overwrites any earlier entry for the same old id, including one from another
                // plan.
                issueSourceIdMapping.put(oldIssueSource.getId(), newIssueSourceId);
            } else {
                log.warn("Could not find matching issue source for old issue source ID {} with value={}, type={}. " +
                                "Skipping mapping.",
                        oldIssueSource.getId(), oldValue, oldType);
            }
        }
    }
}
