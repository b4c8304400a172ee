package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.common.bridges.agile.sprints.AgileSprint;
import com.atlassian.rm.common.bridges.agile.sprints.AgileSprintManagerBridgeProxy;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.env.sprints.EnvironmentAgileSprint;
import com.atlassian.rm.jpo.env.sprints.EnvironmentAgileSprintService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Service class for handling import/export transformation of Jira entities for Sprints
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraSprintTransformerService")
public class JiraSprintTransformerService {
    /**
     * The same summary key is used for import and export sprint failures. Only import failures add
     * name and ID attributes.
     */
    private static final String SPRINT_TRANSFORM_ERROR_SUMMARY_KEY
        = "rm.jpo.audit.event.import.transformation.error.sprint.title";
    private static final Logger log = LoggerFactory.getLogger(JiraSprintTransformerService.class);

    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final EnvironmentAgileSprintService environmentAgileSprintService;
    private final AgileSprintManagerBridgeProxy agileSprintManagerBridgeProxy;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraSprintTransformerService(
        final SavedViewExportTransformerService savedViewExportTransformerService,
        final SavedViewImportTransformerService savedViewImportTransformerService,
        final EnvironmentAgileSprintService environmentAgileSprintService,
        final AgileSprintManagerBridgeProxy agileSprintManagerBridgeProxy,
        final ImportExportAuditHelper auditHelper) {
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.environmentAgileSprintService = environmentAgileSprintService;
        this.agileSprintManagerBridgeProxy = agileSprintManagerBridgeProxy;
        this.auditHelper = auditHelper;
    }

    /** Transformation logic for the export process:
     * Replaces the sprint Old Ids with their Names.
     * The export data should contain the following entities so far:
     * - Saved views
     * @param data The combined import export data object
     * @return A map of Sprint Old Id to Sprint name
     */
    public Map<Long, String> transformExportData(final CombinedImportExportData data) {
        // Get sprint IDs from saved views
        Set<Long> sprintIds = savedViewExportTransformerService.getSavedViewSprints(data.savedViews());

        // With no sprint IDs the method returns early, so no sprint lookups are made.
        if (sprintIds.isEmpty()) {
            return new HashMap<>();
        }

        Map<Long, String> sprintMap = new HashMap<>();

        // One try covers the whole loop. A failure stops the remaining lookups, keeps the names
        // already found, and records a single audit error.
        try {
            for (Long sprintId : sprintIds) {
                Optional<EnvironmentAgileSprint> sprint = environmentAgileSprintService
                    .getSprintWithoutPermissionCheck(sprintId);

                if (sprint.isPresent()) {
                    sprintMap.put(sprintId, sprint.get().getName());
                } else {
                    // A sprint that is not found is left out of the map. It is only debug-logged,
                    // not audited.
                    log.debug("Could not find sprint with ID: {}", sprintId);
                }
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira sprint data", e);
            logSprintExportTransformationError();
        }

        return sprintMap;
    }

    /**
     * Transformation logic for the import process:
     * Retrieves sprint in target instance mapped to old IDs of source instance.
     * Replaces the sprint Old Id with the new sprint Id if sprint is found in target instance.
     * @param combinedImportExportData Combined Import Export Data
     */
    public void transformImportData(final CombinedImportExportData combinedImportExportData) {
        if (combinedImportExportData.jira() == null || combinedImportExportData.jira().sprints() == null) {
            return;
        }

        Map<Long, String> oldIdToNameMap = combinedImportExportData.jira().sprints();
        if (oldIdToNameMap.isEmpty()) {
            return;
        }

        // Map of Old ID to New ID for sprint transformation
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();

        // Find matching sprints in the destination instance
        for (Map.Entry<Long, String> entry : oldIdToNameMap.entrySet()) {
            Long oldSprintId = entry.getKey();
            String sprintName = entry.getValue();

            try {
                // Use the AgileSprintManagerBridge to find sprints by name
                List<AgileSprint> matchingSprints = agileSprintManagerBridgeProxy.get()
                    .findSprintsByNameWithoutPermissionCheck(sprintName);

                // Find the sprint with the exact same name
                Optional<AgileSprint> exactMatch = matchingSprints.stream()
                    .filter(sprint -> sprint.getName().equals(sprintName))
                    .findFirst();

                if (exactMatch.isPresent()) {
                    oldIdToNewIdMap.put(oldSprintId, exactMatch.get().getId());
                } else {
                    logSprintTransformationError(sprintName, oldSprintId);
                    log.debug("No matching sprint found in the target instance, sprint name: {}", sprintName);
                }
            } catch (Exception e) {
                logSprintTransformationError(sprintName, oldSprintId);
                log.debug("Error while finding sprint in the target instance, sprint name: {}", sprintName, e);
            }
        }

        // Update SavedView entities with new sprint IDs
        if (combinedImportExportData.savedViews() != null && !combinedImportExportData.savedViews().isEmpty()) {
            for (List<SavedView> savedViewList : combinedImportExportData.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    // Unmatched sprints have no entry in this map. What happens to their IDs in
                    // the preferences is up to transformSprintIds.
                    String transformedPreferences = savedViewImportTransformerService.transformSprintIds(
                        savedView.getPreferences(),
                        oldIdToNewIdMap
                    );
                    savedView.setPreferences(transformedPreferences);
                }
            }
        }
    }

    private void logSprintExportTransformationError() {
        auditHelper.logExportObjectError(SPRINT_TRANSFORM_ERROR_SUMMARY_KEY);
    }

    private void logSprintTransformationError(final String sprintName, final Long sprintId) {
        AuditAttribute sprintNameAttribute = AuditAttribute
            .fromI18nKeys("rm.jpo.audit.event.attribute.source.sprint.name", sprintName).build();
        AuditAttribute sprintIdAttribute = AuditAttribute
            .fromI18nKeys("rm.jpo.audit.event.attribute.source.sprint.id", sprintId.toString()).build();
        auditHelper.logImportObjectError(
            SPRINT_TRANSFORM_ERROR_SUMMARY_KEY,
            List.of(sprintNameAttribute, sprintIdAttribute));
    }
}
