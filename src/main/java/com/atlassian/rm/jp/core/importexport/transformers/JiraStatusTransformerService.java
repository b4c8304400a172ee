/*
 * Builds a map of status ID to status name on export, and on import uses such a map to find each
 * status on the target instance by name and rewrite stored status IDs. transformExportData
 * collects IDs from the plans' excluded statuses, the scenario issues and the saved views, then
 * resolves names through StatusManager. transformImportData builds an old ID to new ID map from
 * data.jira().statuses() and changes the given data in place. Status IDs are strings here, but
 * plans store excluded statuses as Long, so values are converted in both directions. Unmatched
 * statuses are audited, dropped from plans' excluded sets, and left unchanged elsewhere.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.config.StatusManager;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira status data: a status is found again on the target instance by its name.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraStatusTransformerService")
public class JiraStatusTransformerService {

    /**
     * Both export and import status failures are audited under this one summary key.
     */
    private static final String STATUS_TRANSFORM_ERROR_SUMMARY_KEY =
            "rm.jpo.audit.event.import.transformation.error.status.title";

    private static final Logger log = LoggerFactory.getLogger(JiraStatusTransformerService.class);

    private final StatusManager statusManager;
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraStatusTransformerService(final StatusManager statusManager,
                                        final SavedViewExportTransformerService savedViewExportTransformerService,
                                        final SavedViewImportTransformerService savedViewImportTransformerService,
                                        final ImportExportAuditHelper auditHelper) {
        this.statusManager = statusManager;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Collects the statuses the plans exclude, the scenario issues' statuses and those of the saved views.
     * @param data The export data
     * @return map of status ID to status name
     */
    public Map<String, String> transformExportData(final CombinedImportExportData data) {
        // Strings, because Jira status IDs are strings. A plan's Long 3 and an issue's "3"
        // collapse into one entry.
        Set<String> statusIds = new HashSet<>();
        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                plan.getExcludedStatuses().forEach(statusId -> statusIds.add(String.valueOf(statusId)));
            }
        }
        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        issue.getDescription().getStatusId().getValue().ifPresent(statusIds::add);
                    }
                }
            }
        }
        // Saved-view status IDs are collected by the saved-view export service.
        statusIds.addAll(savedViewExportTransformerService.getSavedViewStatuses(data.savedViews()));

        Map<String, String> statusNameMap = new HashMap<>();
        // The try wraps the whole loop, so an exception from one lookup stops it. The statuses
        // resolved before that are kept, and a single export error is audited.
        try {
            for (String statusId : statusIds) {
                Status status = statusManager.getStatus(statusId);
                // An unknown status is left out of the map and only debug-logged.
                if (status == null) {
                    log.debug("Could not find status with ID: {}", statusId);
                    continue;
                }
                statusNameMap.put(statusId, status.getName());
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira status data", e);
            auditHelper.logExportObjectError(STATUS_TRANSFORM_ERROR_SUMMARY_KEY);
        }
        return statusNameMap;
    }

    /**
     * Finds each exported status on the target instance by its exact name and rewrites the plans' excluded
     * statuses (an unmatched one is removed), the scenario issues' statuses and the saved views.
     * @param data data to transform
     */
    public void transformImportData(final CombinedImportExportData data) {
        // With no exported names there is nothing to match, so even the plans' excluded statuses
        // keep their old IDs.
        if (data.jira() == null || data.jira().statuses() == null || data.jira().statuses().isEmpty()) {
            return;
        }

        // Old status ID to target status ID, both as strings, for matched names only.
        Map<String, String> oldIdToNewIdMap = new HashMap<>();
        for (Map.Entry<String, String> entry : data.jira().statuses().entrySet()) {
            // Every entry scans the full status list. The match is exact and case-sensitive, so
            // "In Progress" does not match "in progress". If two target statuses share a name, the
            // first one listed wins.
            Optional<Status> status = statusManager.getStatuses().stream()
                    .filter(candidate -> candidate.getName().equals(entry.getValue()))
                    .findFirst();
            if (status.isPresent()) {
                oldIdToNewIdMap.put(entry.getKey(), status.get().getId());
            } else {
                // The miss is audited with both name and old ID.
                logStatusTransformationError(entry.getValue(), entry.getKey());
                log.debug("Could not find status with name {} on the target instance.", entry.getValue());
            }
        }

        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                // The set is built from scratch, so an unmatched excluded status is dropped rather
                // than kept. For example, the excluded set {3, 7} with the map {"3" -> "10001"}
                // becomes {10001}.
                Set<Long> excludedStatuses = new HashSet<>();
                for (Long oldStatusId : plan.getExcludedStatuses()) {
                    String newStatusId = oldIdToNewIdMap.get(String.valueOf(oldStatusId));
                    if (newStatusId != null) {
                        // The target status ID must be numeric, since plans hold excluded statuses
                        // as Long.
                        excludedStatuses.add(Long.parseLong(newStatusId));
                    }
                }
                // Replacing the set is what applies the remapping and the drops to the plan.
                plan.setExcludedStatuses(ImmutableSet.copyOf(excludedStatuses));
            }
        }

        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        Optional<String> oldStatusId = issue.getDescription().getStatusId().getValue();
                        // Issues with no status or an unmatched one keep their old value.
                        if (oldStatusId.isPresent() && oldIdToNewIdMap.containsKey(oldStatusId.get())) {
                            // The new ID is stored through ScenarioField.createChanged rather than
                            // written into the existing field.
                            issue.getDescription().setStatusId(ScenarioField.createChanged(oldIdToNewIdMap.get(oldStatusId.get())));
                        }
                    }
                }
            }
        }

        if (data.savedViews() != null) {
            for (List<SavedView> savedViewList : data.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    // Each view's preferences are replaced by the result of remapping their status
                    // IDs with the same map.
                    savedView.setPreferences(savedViewImportTransformerService.transformStatusIds(
                            savedView.getPreferences(), oldIdToNewIdMap));
                }
            }
        }
    }

    /**
     * Records one import error carrying the status name and old ID as attributes.
     */
    private void logStatusTransformationError(final String statusName, final String statusId) {
        AuditAttribute statusNameAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.status.name", statusName).build();
        AuditAttribute statusIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.status.id", statusId).build();
        auditHelper.logImportObjectError(STATUS_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(statusNameAttribute, statusIdAttribute));
    }
}
