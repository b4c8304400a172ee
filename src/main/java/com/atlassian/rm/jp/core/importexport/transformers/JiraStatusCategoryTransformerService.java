package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.env.issuestatus.category.EnvironmentIssueStatusCategoryService;
import com.atlassian.rm.jpo.env.issuestatus.category.IssueStatusCategory;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Service class for handling import/export transformation of Jira entities for Status Categories
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraStatusCategoryTransformerService")
public class JiraStatusCategoryTransformerService {
    /**
     * The same summary key is used for import and export status-category failures.
     */
    private static final String STATUS_CATEGORY_TRANSFORM_ERROR_SUMMARY_KEY
        = "rm.jpo.audit.event.import.transformation.error.status.category.title";
    private static final Logger log = LoggerFactory.getLogger(JiraStatusCategoryTransformerService.class);

    private final EnvironmentIssueStatusCategoryService environmentIssueStatusCategoryService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraStatusCategoryTransformerService(
        final EnvironmentIssueStatusCategoryService environmentIssueStatusCategoryService,
        final ImportExportAuditHelper auditHelper) {
        this.environmentIssueStatusCategoryService = environmentIssueStatusCategoryService;
        this.auditHelper = auditHelper;
    }

    /** Transformation logic for the export process:
     * Replaces the status category Old Ids with their Names.
     * The export data should contain the following entities so far:
     * - Plans
     * @param data The combined import export data object
     * @return A map of Status Category Old Id to Status name
     */
    public Map<Long, String> transformExportData(
        final CombinedImportExportData data) {
        // Status Category IDs collected from all entities
        Set<Long> statusCategoryIds = new HashSet<>();

        // Status-Category IDs from Plans
        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                // Plans are the only source of status category IDs. The set removes duplicates
                // across plans.
                statusCategoryIds.addAll(plan.getExcludedStatusCategories());
            }
        }

        // With no excluded categories the category service is never called.
        if (statusCategoryIds.isEmpty()) {
            return new HashMap<>();
        }

        Map<Long, String> statusCategoryMap = new HashMap<>();

        try {
            // Get all status categories and filter to only export those we need
            List<IssueStatusCategory> allCategories = environmentIssueStatusCategoryService.getAllIssueStatusCategories();

            for (IssueStatusCategory category : allCategories) {
                // IDs that do not exist in this instance are left out without an audit entry. On
                // import they then get no mapping and are dropped from the plan.
                if (statusCategoryIds.contains(category.getId())) {
                    statusCategoryMap.put(category.getId(), category.getName());
                }
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira Status Category data", e);
            logStatusCategoryExportTransformationError();
        }

        return statusCategoryMap;
    }

    /**
     * Transformation logic for the import process:
     * Retrieves status category in target instance mapped to old IDs of source instance.
     * Replaces the status category Old Id with the new status category Id if category is found in target instance.
     * @param combinedImportExportData Combined Import Export Data
     */
    public void transformImportData(final CombinedImportExportData combinedImportExportData) {
        if (combinedImportExportData.jira() == null || combinedImportExportData.jira().statusCategories() == null) {
            return;
        }

        Map<Long, String> oldIdToNameMap = combinedImportExportData.jira().statusCategories();
        if (oldIdToNameMap.isEmpty()) {
            return;
        }

        // Map of Old ID to New ID for status category transformation
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();

        // If fetching or mapping fails, the map stays empty or partial. The plan rewrite below
        // still runs, so excluded categories without a mapping are removed.
        try {
            // Get all status categories in the target instance
            List<IssueStatusCategory> allCategories = environmentIssueStatusCategoryService.getAllIssueStatusCategories();

            // Build a map of category name to ID for quick lookup
            Map<String, Long> nameToIdMap = new HashMap<>();
            for (IssueStatusCategory category : allCategories) {
                // Names act as keys. If two categories share a name, the one listed later wins.
                nameToIdMap.put(category.getName(), category.getId());
            }

            // Find matching categories in the destination instance by name
            for (Map.Entry<Long, String> entry : oldIdToNameMap.entrySet()) {
                Long oldCategoryId = entry.getKey();
                String categoryName = entry.getValue();

                // Matching is an exact, case-sensitive name lookup. The source ID plays no part in
                // it.
                Long newCategoryId = nameToIdMap.get(categoryName);
                if (newCategoryId != null) {
                    // Store mapping from old category ID to new category ID
                    oldIdToNewIdMap.put(oldCategoryId, newCategoryId);
                } else {
                    logStatusCategoryImportTransformationError(categoryName, oldCategoryId);
                    log.debug("No matching status category found in the target instance, status category name: {}",
                             categoryName);
                }
            }
        } catch (Exception e) {
            // Unlike the export path, this failure is only logged and not audited.
            log.error("Error while transforming status category data", e);
        }

        // Update excluded status categories in plans with new category IDs
        transformPlanExcludedStatusCategories(combinedImportExportData, oldIdToNewIdMap);
    }

    /**
     * Transforms excluded status categories in plans from old category IDs to new category IDs.
     *
     * @param combinedImportExportData The combined import/export data
     * @param oldIdToNewIdMap Mapping from old category IDs to new category IDs
     */
    private void transformPlanExcludedStatusCategories(
        final CombinedImportExportData combinedImportExportData,
        final Map<Long, Long> oldIdToNewIdMap) {

        if (combinedImportExportData.plans() == null || combinedImportExportData.plans().plans() == null) {
            return;
        }

        List<DeepPlan> plans = combinedImportExportData.plans().plans();
        // Each plan has its own try. A failure leaves that plan's exclusions as they were, and the
        // other plans are still processed.
        for (DeepPlan plan : plans) {
            try {
                ImmutableSet<Long> excludedStatusCategories = plan.getExcludedStatusCategories();
                // Empty sets are skipped, so those plans are never written to.
                if (excludedStatusCategories.isEmpty()) {
                    continue;
                }

                // Create a new mutable set to hold the transformed excluded status categories
                Set<Long> transformedExcludedStatusCategories = new HashSet<>();

                for (Long oldCategoryId : excludedStatusCategories) {
                    Long newCategoryId = oldIdToNewIdMap.get(oldCategoryId);
                    if (newCategoryId != null) {
                        transformedExcludedStatusCategories.add(newCategoryId);
                    } else {
                        log.debug("Could not find new status category ID for excluded status category ID {} in " +
                                 "plan {}", oldCategoryId, plan.getId());
                    }
                }

                // Update the plan with the transformed excluded status categories
                plan.setExcludedStatusCategories(ImmutableSet.copyOf(transformedExcludedStatusCategories));
            } catch (Exception e) {
                log.error("Error while transforming plan excluded status categories", e);
            }
        }
    }

    private void logStatusCategoryExportTransformationError() {
        auditHelper.logExportObjectError(STATUS_CATEGORY_TRANSFORM_ERROR_SUMMARY_KEY);
    }

    private void logStatusCategoryImportTransformationError(
        final String statusCategoryName, final Long statusCategoryId) {
        AuditAttribute statusCategoryNameAttribute = AuditAttribute
            .fromI18nKeys("rm.jpo.audit.event.attribute.source.status.category.name", statusCategoryName).build();
        AuditAttribute statusCategoryIdAttribute = AuditAttribute
            .fromI18nKeys("rm.jpo.audit.event.attribute.source.status.category.id", statusCategoryId.toString()).build();
        auditHelper.logImportObjectError(
            STATUS_CATEGORY_TRANSFORM_ERROR_SUMMARY_KEY,
            List.of(statusCategoryNameAttribute, statusCategoryIdAttribute));
    }
}
