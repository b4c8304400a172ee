/*
 * Rewrites issue properties that still hold source-side IDs so that they point at the IDs created
 * by the import. importData runs three independent passes. They remap team ID properties through
 * the team mapping, exclude-from-plan sets of plan IDs through the plan mapping, and parent ID
 * properties through the issue mapping. Each pass asks the query service for every issue that
 * carries its property, rewrites only values found in its mapping and leaves the others untouched.
 * When a write fails, it is audited with the issue ID and property name and logged, and the pass
 * continues with the next issue.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.common.env.issues.CollectionIssueProperty;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.transformers.JiraIssueTransformerService;
import com.atlassian.rm.jpo.env.issueproperties.JiraIssuePropertyQueryService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(
    "com.atlassian.rm.jp.core.importexport.importers.IssuePropertyImportService")
public class IssuePropertyImportService {
    private static final Logger log = LoggerFactory.getLogger(IssuePropertyImportService.class);
    private final ImportExportAuditHelper auditHelper;
    private final JiraIssuePropertyQueryService issuePropertyQueryService;
    private final EnvironmentIssuePropertyService environmentIssuePropertyService;
    private final JiraIssueTransformerService jiraIssueTransformerService;

    @Autowired
    public IssuePropertyImportService(
        ImportExportAuditHelper auditHelper,
        JiraIssuePropertyQueryService issuePropertyQueryService,
        EnvironmentIssuePropertyService environmentIssuePropertyService,
        JiraIssueTransformerService jiraIssueTransformerService) {
        this.auditHelper = auditHelper;
        this.issuePropertyQueryService = issuePropertyQueryService;
        this.environmentIssuePropertyService = environmentIssuePropertyService;
        this.jiraIssueTransformerService = jiraIssueTransformerService;
    }

    /**
     * Each pass returns early on a null or empty mapping, so an empty map skips only that pass and
     * not the others.
     */
    public void importData(final Map<Long, Long> teamIdMapping,
        final Map<Long, Long> planIdMapping,
        final Map<Long, Long> issueIdMap) {
        importTeamIdProperty(teamIdMapping);
        importExcludeFromPlanProperty(planIdMapping);
        importParentIDProperty(issueIdMap);
    }

    private void importTeamIdProperty(final Map<Long, Long> teamIdMapping) {
        if (teamIdMapping == null || teamIdMapping.isEmpty()) {
            return;
        }

        // The result maps an issue ID to the team ID stored on that issue, which is looked up as a
        // source team ID.
        Map<Long, Long> issueIdToOldTeamId = issuePropertyQueryService
            .findIssuesWithPropertyValue(IssueProperty.TEAM_ID);

        for (long issueId : issueIdToOldTeamId.keySet()) {
            long oldTeamId = issueIdToOldTeamId.get(issueId);
            // An issue whose stored team was not imported keeps its value. For example, with
            // mapping {3→30}, an issue holding 3 is set to 30, while one holding 4 is not written.
            if (teamIdMapping.containsKey(oldTeamId)) {
                try {
                    long newId = teamIdMapping.get(oldTeamId);
                    environmentIssuePropertyService.set(issueId, newId,
                        IssueProperty.TEAM_ID, true);
                } catch (Exception e) {
                    logIssuePropertyImportError(String.valueOf(issueId),
                        IssueProperty.TEAM_ID.toString());
                    log.error("Error while updating {} property for issue {}",
                        IssueProperty.TEAM_ID,
                        issueId, e);
                }
            }
        }
    }

    private void importExcludeFromPlanProperty(final Map<Long,
            Long> planIdMapping) {

        if (planIdMapping == null || planIdMapping.isEmpty()) {
            return;
        }

        // The result maps an issue ID to the set of plan IDs stored in that issue's
        // exclude-from-plan property.
        Map<Long, Set<Long>> issueIdToPlanIds = issuePropertyQueryService
            .findIssuesWithCollectionPropertyValue(
                CollectionIssueProperty.EXCLUDE_FROM_PLAN);

        for (Map.Entry<Long, Set<Long>> entry : issueIdToPlanIds.entrySet()) {
            long issueId = entry.getKey();
            Set<Long> currentPlanIds = entry.getValue();

            // Issues with a null or empty set are skipped, since there is nothing to translate.
            if (currentPlanIds != null && !currentPlanIds.isEmpty()) {
                boolean anyPlansUpdated = false;
                Set<Long> updatedPlanIds = new HashSet<>();

                // The new set keeps unmapped IDs as they were next to the mapped ones. For
                // example, {5, 9} with mapping {5→105} becomes {105, 9}, so a partial mapping
                // never drops an exclusion.
                for (Long oldPlanId : currentPlanIds) {
                    if (planIdMapping.containsKey(oldPlanId)) {
                        Long newPlanId = planIdMapping.get(oldPlanId);
                        updatedPlanIds.add(newPlanId);
                        anyPlansUpdated = true;
                    } else {
                        updatedPlanIds.add(oldPlanId);
                    }
                }

                // The property is written only when at least one ID changed, so issues whose plans
                // were all unmapped are left alone.
                if (anyPlansUpdated) {
                    try {
                        environmentIssuePropertyService.set(issueId, updatedPlanIds,
                            CollectionIssueProperty.EXCLUDE_FROM_PLAN);
                    } catch (Exception e) {
                        logIssuePropertyImportError(String.valueOf(issueId),
                            CollectionIssueProperty.EXCLUDE_FROM_PLAN.toString());
                        log.error("Error while updating {} property for issue {}",
                            CollectionIssueProperty.EXCLUDE_FROM_PLAN,
                            issueId, e);
                    }
                }
            }
        }
    }

    /**
     * The queried issues are written in place, while their stored parent value is looked up as a
     * key of this source-to-target issue map.
     */
    private void importParentIDProperty(final Map<Long, Long> sourceIssueIdToTargetIdMap) {

        if (sourceIssueIdToTargetIdMap == null || sourceIssueIdToTargetIdMap.isEmpty()) {
            return;
        }

        Map<Long, Long> targetChildIssueIdToSourceParentId = issuePropertyQueryService
            .findIssuesWithPropertyValue(IssueProperty.PARENT_ID);

        for (long targetChildIssueId : targetChildIssueIdToSourceParentId.keySet()) {
            long sourceParentId = targetChildIssueIdToSourceParentId.get(
                targetChildIssueId);
            // For example, a child whose parent value is 100, with mapping {100→250}, gets parent
            // 250; a parent value not in the mapping leaves the property as it was.
            if (sourceIssueIdToTargetIdMap.containsKey(sourceParentId)) {
                try {
                    long targetParentId = sourceIssueIdToTargetIdMap.get(sourceParentId);
                    environmentIssuePropertyService.set(targetChildIssueId,
                        targetParentId, IssueProperty.PARENT_ID, true);
                } catch (Exception e) {
                    logIssuePropertyImportError(String.valueOf(targetChildIssueId),
                        IssueProperty.PARENT_ID.toString());
                    log.error("Error while updating {} property for issue {}",
                        IssueProperty.PARENT_ID,
                        targetChildIssueId, e);
                }
            }
        }
    }

    /**
     * Shared audit writer for all three passes. The property key attribute is the toString form of
     * the property that failed.
     */
    private void logIssuePropertyImportError(final String issueId,
        final String issuePropertyKey) {
        final String auditSummaryKey =
            "rm.jpo.audit.event.import.error.issue.property.title";
        final AuditAttribute issueIdAttribute =
            AuditAttribute
                .fromI18nKeys("rm.jpo.audit.event.attribute.source.issue.id", issueId)
                .build();
        final AuditAttribute issuePropertyKeyAttribute =
            AuditAttribute
                .fromI18nKeys("rm.jpo.audit.event.attribute.source.issue.property.key",
                    issuePropertyKey)
                .build();
        auditHelper.logImportObjectError(auditSummaryKey, List.of(issueIdAttribute,
            issuePropertyKeyAttribute));
    }
}
