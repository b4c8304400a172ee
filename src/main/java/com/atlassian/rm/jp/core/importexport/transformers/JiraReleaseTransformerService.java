package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.ReleaseExportData;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntityUtil;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.core.version.data.PlanVersion;
import com.atlassian.rm.jpo.env.projects.EnvironmentVersionService;
import com.atlassian.rm.jpo.env.projects.JiraVersion;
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
 * Service class for handling import/export transformation of Jira entities for Releases
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraReleaseTransformerService")
public class JiraReleaseTransformerService {
    /**
     * The same summary key is used for import and export failures. Import failures add the release
     * name and source ID as attributes; export failures add none.
     */
    private static final String RELEASE_TRANSFORM_ERROR_SUMMARY_KEY = "rm.jpo.audit.event.import.transformation.error.release.title";
    private static final Logger log = LoggerFactory.getLogger(JiraReleaseTransformerService.class);

    private final EnvironmentVersionService environmentVersionService;
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraReleaseTransformerService(
        final EnvironmentVersionService environmentVersionService,
        final SavedViewExportTransformerService savedViewExportTransformerService,
        final SavedViewImportTransformerService savedViewImportTransformerService,
        final ImportExportAuditHelper auditHelper) {
        this.environmentVersionService = environmentVersionService;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /** Transformation logic for the export process:
     * Collects version IDs from all relevant entities, retrieves their details,
     * and maps them to their Old IDs.
     * The export data should contain the following entities so far:
     * - Plans
     * - Plan versions
     * - Scenarios
     * - Scenario versions
     * - Saved views
     * @param data The combined import export data object
     * @return A map of Release Old Id to Release Export Data including project Id and release name
     */
    public Map<Long, ReleaseExportData> transformExportData(
        final CombinedImportExportData data) {
        // Version IDs collected from all entities
        Set<Long> versionIds = new HashSet<>();

        // Add version IDs from PlanVersions
        if (data.planVersions() != null && data.planVersions().planVersions() != null) {
            for (PlanVersion planVersion : data.planVersions().planVersions()) {
                versionIds.add(planVersion.getVersionId());
            }
        }

        // Add version IDs from DeepScenarios
        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioVersion version : scenario.getVersions()) {
                        // Use ScenarioEntityUtil to extract the version ID if it's a real entity
                        List<Long> realVersionIds = ScenarioEntityUtil.extractRealIdsAsLong(List.of(version));
                        versionIds.addAll(realVersionIds);
                    }
                }
            }
        }

        // Add version IDs from SavedViews
        if (data.savedViews() != null) {
            // Only null is checked here. Whether an empty saved-view collection is handled is left
            // to the export transformer.
            Set<Long> releaseIds = savedViewExportTransformerService.getSavedViewReleases(data.savedViews());
            versionIds.addAll(releaseIds);
        }

        // Add excluded version IDs from Plans
        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                // The set removes duplicates, so an ID shared by a plan version, a scenario, a
                // saved view and an exclusion is looked up only once.
                versionIds.addAll(plan.getExcludedVersions());
            }
        }

        // Fetch version details and convert to map
        Map<Long, ReleaseExportData> versionDataMap = new HashMap<>();
        // With nothing to look up, the version service is never called and an empty map is
        // returned.
        if (!versionIds.isEmpty()) {
            // Any failure here is logged and audited, but the export still goes ahead. Entries
            // added before the failure are kept, so the map may be partial or empty.
            try {
                List<JiraVersion> versions = environmentVersionService.getVersions(versionIds);

                // IDs the service does not return are missing from the map. On import they get no
                // mapping and keep their old ID, or are dropped from excluded versions.
                for (JiraVersion version : versions) {
                    versionDataMap.put(
                        version.getId(),
                        new ReleaseExportData(version.getProjectId(), version.getName()));
                }
            } catch (Exception e) {
                log.error("Error while exporting Jira version data", e);
                logReleaseExportTransformationError();
            }
        }
        
        // Keys are source-instance version IDs. Import uses the project ID and name in each value
        // to find the target version.
        return versionDataMap;
    }

    /**
     * Transformation logic for the import process:
     * Retrieves versions in target instance mapped to old IDs of source instance.
     * Replaces the Old Id with new Id if version is found in target instance.
     * @param combinedImportExportData Combined Import Export Data
     */
    public void transformImportData(final CombinedImportExportData combinedImportExportData) {
        // Without a release map nothing is rewritten, and every entity keeps its source version
        // IDs.
        if (combinedImportExportData.jira() == null || combinedImportExportData.jira().releases() == null) {
            return;
        }
        
        Map<Long, ReleaseExportData> oldIdToReleaseDataMap = combinedImportExportData.jira().releases();
        if (oldIdToReleaseDataMap.isEmpty()) {
            return;
        }
        
        // Map of Old ID to New ID for version transformation
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();
        
        // Find matching versions in the destination instance
        for (Map.Entry<Long, ReleaseExportData> entry : oldIdToReleaseDataMap.entrySet()) {
            Long oldVersionId = entry.getKey();
            ReleaseExportData releaseData = entry.getValue();
            long projectId = releaseData.projectId();
            String versionName = releaseData.name();
            
            // Use the environmentVersionService to get version by name and project
            Optional<JiraVersion> version
                = environmentVersionService.getVersionByProjectAndName(projectId, versionName);
            
            if (version.isPresent()) {
                // Store mapping from old version ID to new version ID
                oldIdToNewIdMap.put(oldVersionId, version.get().getId());
            } else {
                // An unmatched release is audited once here. The entities that still refer to it
                // are only debug-logged below.
                logReleaseTransformationError(versionName, oldVersionId);
                log.debug("No matching version found in the target instance, project ID: {}, version name: {}",
                        projectId, versionName);
            }
        }

        // Update PlanVersion entities with new version IDs
        if (combinedImportExportData.planVersions() != null
            && combinedImportExportData.planVersions().planVersions() != null) {
            for (PlanVersion planVersion : combinedImportExportData.planVersions().planVersions()) {
                Long oldVersionId = planVersion.getVersionId();
                Long newVersionId = oldIdToNewIdMap.get(oldVersionId);
                if (newVersionId != null) {
                    // Entities are changed in place. An unmatched plan version keeps its old ID
                    // instead of being removed.
                    planVersion.setVersionId(newVersionId);
                } else {
                    log.debug("Could not find new version ID for old version ID {}", oldVersionId);
                }
            }
        }

        // Update ScenarioVersion entities with new version IDs
        if (combinedImportExportData.scenarios() != null && combinedImportExportData.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : combinedImportExportData.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioVersion version : scenario.getVersions()) {
                        // Only set the version ID if the entity is real
                        if (!ScenarioEntityUtil.isRealEntity(version)) {
                            continue;
                        }
                        // Get the old version ID from the real entity
                        Long oldVersionId = Long.parseLong(version.getItemKey());
                        Long newVersionId = oldIdToNewIdMap.get(oldVersionId);
                        if (newVersionId != null) {
                            // Set the new version ID
                            version.setItemKey(String.valueOf(newVersionId));
                        } else {
                            log.debug("Could not find new version ID for old version ID {}", oldVersionId);
                        }
                    }
                }
            }
        }

        // Update SavedView entities with new version IDs
        if (combinedImportExportData.savedViews() != null && !combinedImportExportData.savedViews().isEmpty()) {
            
            for (List<SavedView> savedViewList : combinedImportExportData.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    // This runs even when no release matched. In that case the map passed in is
                    // empty.
                    String transformedPreferences = savedViewImportTransformerService.transformReleaseIds(
                        savedView.getPreferences(),
                        oldIdToNewIdMap
                    );
                    savedView.setPreferences(transformedPreferences);
                }
            }
        }
        
        // Update excluded versions in plans with new version IDs
        transformPlanExcludedVersions(combinedImportExportData, oldIdToNewIdMap);
    }
    
    /**
     * Transforms excluded versions in plans from old version IDs to new version IDs.
     * 
     * @param combinedImportExportData The combined import/export data
     * @param oldIdToNewIdMap Mapping from old version IDs to new version IDs
     */
    private void transformPlanExcludedVersions(
        final CombinedImportExportData combinedImportExportData,
        final Map<Long, Long> oldIdToNewIdMap) {
        
        if (combinedImportExportData.plans() == null || combinedImportExportData.plans().plans() == null) {
            return;
        }

        List<DeepPlan> plans = combinedImportExportData.plans().plans();
        for (DeepPlan plan : plans) {
            // Each plan has its own try. A failure leaves that plan's exclusions unchanged,
            // because the setter runs last, and the other plans are still processed.
            try {
                ImmutableSet<Long> excludedVersions = plan.getExcludedVersions();
                // Empty sets are skipped, so plans with no exclusions are never written to.
                if (excludedVersions.isEmpty()) {
                    continue;
                }
                
                // Create a new mutable set to hold the transformed excluded versions
                Set<Long> transformedExcludedVersions = new HashSet<>();
                
                for (Long oldVersionId : excludedVersions) {
                    Long newVersionId = oldIdToNewIdMap.get(oldVersionId);
                    if (newVersionId != null) {
                        transformedExcludedVersions.add(newVersionId);
                    } else {
                        log.debug("Could not find new version ID for excluded version ID {} in plan {}",
                            oldVersionId, plan.getId());
                    }
                }
                
                // Update the plan with the transformed excluded versions
                plan.setExcludedVersions(ImmutableSet.copyOf(transformedExcludedVersions));
            } catch (Exception e) {
                log.error("Error while transforming plan excluded versions", e);
            }
        }
    }
    private void logReleaseTransformationError(final String versionName, final Long versionId) {
        AuditAttribute releaseNameAttribute = AuditAttribute
            .fromI18nKeys("rm.jpo.audit.event.attribute.source.release.name", versionName).build();
        AuditAttribute releaseIdAttribute = AuditAttribute
            .fromI18nKeys("rm.jpo.audit.event.attribute.source.release.id", versionId.toString()).build();
        auditHelper.logImportObjectError(
            RELEASE_TRANSFORM_ERROR_SUMMARY_KEY,
            List.of(releaseNameAttribute, releaseIdAttribute));
    }

    private void logReleaseExportTransformationError() {
        auditHelper.logExportObjectError(RELEASE_TRANSFORM_ERROR_SUMMARY_KEY);
    }
}
