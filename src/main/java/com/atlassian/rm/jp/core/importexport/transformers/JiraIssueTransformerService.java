package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.common.env.issues.IssueProperty;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.IssueExportData;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.env.issueproperties.JiraIssuePropertyQueryService;
import com.atlassian.rm.jpo.env.issues.EnvironmentIssueService;
import com.atlassian.rm.jpo.env.issues.IssueStub;
import com.atlassian.rm.jpo.env.issues.SimpleIssueAttributes;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira Issue data.
 */
@Component(value = "com.atlassian.rm.jp.core.importexport.transformers.JiraIssueTransformerService")
public class JiraIssueTransformerService {

    private static final String ISSUE_TRANSFORM_ERROR_SUMMARY_KEY = "rm.jpo.audit.event.import.transformation.error.issue.title";

    private static final Logger log = LoggerFactory.getLogger(JiraIssueTransformerService.class);

    private final EnvironmentIssueService environmentIssueService;

    private final JiraIssuePropertyQueryService jiraIssuePropertyQueryService;

    private final SavedViewExportTransformerService savedViewExportTransformerService;

    private final SavedViewImportTransformerService savedViewImportTransformerService;

    private final ImportExportAuditHelper auditHelper;


    @Autowired
    public JiraIssueTransformerService(EnvironmentIssueService environmentIssueService,
                                       JiraIssuePropertyQueryService jiraIssuePropertyQueryService,
                                       SavedViewExportTransformerService savedViewExportTransformerService,
                                       SavedViewImportTransformerService savedViewImportTransformerService,
                                       ImportExportAuditHelper auditHelper) {
        this.environmentIssueService = environmentIssueService;
        this.jiraIssuePropertyQueryService = jiraIssuePropertyQueryService;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }


    /**
     * Gets all issue IDs from parent ID properties, source scenarios and saved views and converts them to summary name and project association.
     * @param exportData The export data
     * @return A map of issue IDs to IssueExportData (issue summary and project ID)
     */
    public Map<Long, IssueExportData> transformExportData(CombinedImportExportData exportData) {
        // A single try covers the whole export, so any failure, including a missing scenario
        // container, is audited and ends the export rather than leaving the issue map out of it.
        // Collectors.toMap throws on a duplicate issue ID, which also ends up here.
        try {
            Set<Long> issueIds = new HashSet<>();

            // The property query takes no plan or scenario filter. Parent IDs of every issue with
            // that property are collected, not only those in the exported plans.
            extractIssueIDsFromPropertyValues(issueIds);

            extractIssueIDsFromScenarioIssues(exportData, issueIds);

            extractIssueIDsFromSavedViewDependencies(exportData, issueIds);

            // Skips the issue service call when there is nothing to look up.
            if (issueIds.isEmpty()) {
                return Collections.emptyMap();
            }

            // find issues from IDs
            List<SimpleIssueAttributes> issues = environmentIssueService.findSimpleIssuesByIds(issueIds);

            // transform jira ISSUES to transport data objects
            return issues.stream().collect(Collectors.toMap(
                    SimpleIssueAttributes::getId,
                    issue -> new IssueExportData(
                            issue.getSummary(),
                            issue.getProjectId()
                    )
            ));
        } catch (Exception e) {
            log.error("Error while exporting data Jira issue data", e);
            logIssueExportTransformationError();
            throw e;
        }
    }

    /**
     * Adds the parent issue IDs stored in the parent ID issue property to the issueIds set.
     * @param issueIds set of issue ids
     */
    private void extractIssueIDsFromPropertyValues(Set<Long> issueIds) {
        // query the issues that have a Parent ID IssueProperty value
        Map<Long, Long> issueIdToParentId = jiraIssuePropertyQueryService.findIssuesWithPropertyValue(IssueProperty.PARENT_ID);
        if (issueIdToParentId == null || issueIdToParentId.isEmpty()) {
            return;
        }
        // Only parent IDs (the map values) are added; the child issues (the keys) are not.
        Set<Long> parentIssueIds = new HashSet<>(issueIdToParentId.values());
        issueIds.addAll(parentIssueIds);
    }


    /**
     * Adds issues IDs from scenario issues to the issueIds set.
     * @param exportData data to transform
     * @param issueIds set of issue ids
     */
    private void extractIssueIDsFromScenarioIssues(CombinedImportExportData exportData, Set<Long> issueIds) {
        // loops through scenario issues (scenarioIssue) and checks if scenario type is ADDED
        for (Set<DeepScenario> scenarios : exportData.scenarios().scenarios()) {
            for (DeepScenario scenario : scenarios) {
                for (ScenarioIssue issue : scenario.getIssues()) {
                    // ADDED scenario issues are not exported
                    if (issue.getScenarioType() == ScenarioType.ADDED) {
                        // ADDED items are never looked up by ID. On import they are kept unchanged
                        // (see transformScenarioIssues).
                        continue;
                    }

                    // adds all other issues to issueIds
                    issueIds.add(Long.parseLong(issue.getItemKey()));
                }
            }
        }
    }


    /**
     * Adds issues ids that are part of a saved view dependency to the issueIds set.
     * @param exportData data to transform
     * @param issueIds set of issue ids
     */
    private void extractIssueIDsFromSavedViewDependencies(CombinedImportExportData exportData, Set<Long> issueIds) {
        // No saved views means no dependency IDs; the service is not called.
        if (exportData.savedViews() == null || exportData.savedViews().isEmpty()) {
            return;
        }

        Set<Long> dependencyIssueIds = savedViewExportTransformerService.getSavedViewDependencyIssueIds(exportData.savedViews());
        issueIds.addAll(dependencyIssueIds);
    }


    /**
     * Finds all Issue IDs provided in the jira issues data and determines what the new IDs are in the target instance
     * and updates the scenario issues accordingly.
     *
     * If it cannot find the issue by summary on the target instance, it will be logged and the issue is excluded.
     * @param exportData The import data
     */
    public Map<Long, Long> transformImportData(CombinedImportExportData exportData) {
        // With no issue data, no issue is matched, so scenario issues other than added ones are
        // dropped below rather than kept with source-instance IDs.
        Map<Long, IssueExportData> issueIdToExportDataMap = exportData.jira() == null || exportData.jira().issues() == null
                ? Map.of() : exportData.jira().issues();

        // contains mappings from old issue ID (in the source instance) to new ones (in the target instance)
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();

        for (Map.Entry<Long, IssueExportData> entry : issueIdToExportDataMap.entrySet()) {
            Long oldIssueId = entry.getKey();
            IssueExportData issueExportData = entry.getValue();
            String summary = issueExportData.summary();
            long projectId = issueExportData.projectId();

            // The try is per issue, so one failing lookup audits and skips only that issue.
            try {
                // find issues by summary
                List<IssueStub> matchingIssues = environmentIssueService.findIssuesBySummary(summary, projectId, Optional.empty());
                // match on exact summary
                // ~ will still return partial matching
                List<IssueStub> exactMatches = matchingIssues.stream()
                        .filter(issue -> issue.getSummary().equals(summary))
                        .toList();

                // log an error when no issue or multiple issues are found; no mapping is added when none is found
                if (exactMatches.isEmpty()) {
                    // No mapping is added, so transformScenarioIssues later drops every scenario
                    // issue with this old ID.
                    logIssueTransformationError(summary, oldIssueId, projectId);
                    log.error("Error while fetching issue with summary '{}' and project ID {} on the target instance - no matching issues found",
                            summary, projectId);
                } else if (exactMatches.size() > 1) {
                    // An ambiguous match is audited as an error but still mapped, to whichever
                    // match the service returned first.
                    logIssueTransformationError(summary, oldIssueId, projectId);
                    log.warn("Multiple issues found with summary '{}' and project ID {} on the target instance, using first match",
                            summary, projectId);
                    // use the first match, even if there are multiple
                    oldIdToNewIdMap.put(oldIssueId, exactMatches.get(0).getId());
                } else {
                    oldIdToNewIdMap.put(oldIssueId, exactMatches.get(0).getId());
                }
            } catch (Exception e) {
                logIssueTransformationError(summary, oldIssueId, projectId);
                log.error("Error while fetching issue with summary '{}' and project ID {} on the target instance",
                        summary, projectId, e);
            }
        }

        // Runs only after the map is complete, since the rewrite reads it.
        transformScenarioIssues(exportData, oldIdToNewIdMap);

        // Transform saved view preferences to use new issue IDs
        if (exportData.savedViews() != null && !exportData.savedViews().isEmpty()) {
            for (List<SavedView> savedViewList : exportData.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    // Uses the same map as the scenario rewrite. How IDs missing from the map are
                    // handled is up to transformIssueIds.
                    String transformedPreferences = savedViewImportTransformerService.transformIssueIds(
                            savedView.getPreferences(), oldIdToNewIdMap);
                    savedView.setPreferences(transformedPreferences);
                }
            }
        }

        return oldIdToNewIdMap;
    }

    /**
     * Transform scenario issues to use new issue IDs
     * @param exportData data to transform
     * @param oldIdToNewIdMap map of old to new issue ids
     */
    private void transformScenarioIssues(CombinedImportExportData exportData, Map<Long, Long> oldIdToNewIdMap) {
        // When no scenarios are present, the saved view rewrite still runs.
        if (exportData.scenarios() == null || exportData.scenarios().scenarios() == null || exportData.scenarios().scenarios().isEmpty()) {
            return;
        }

        for (Set<DeepScenario> scenarios : exportData.scenarios().scenarios()) {
            for (DeepScenario scenario : scenarios) {
                List<ScenarioIssue> updatedIssues = new ArrayList<>();
                for (ScenarioIssue scenarioIssue : scenario.getIssues()) {
                    // ADDED scenario issues are kept as they are
                    if (scenarioIssue.getScenarioType() == ScenarioType.ADDED) {
                        updatedIssues.add(scenarioIssue);
                        continue;
                    }

                    // Not caught here, so a non-numeric item key aborts the rest of the import
                    // transformation.
                    Long oldIssueId = Long.parseLong(scenarioIssue.getItemKey());

                    // An ID absent from the map is dropped. This includes failed or unmatched
                    // lookups and IDs that never appeared in the issue data.
                    if (oldIdToNewIdMap.containsKey(oldIssueId)) {
                        // scenario issue imported successfully with a new issue ID
                        Long newIssueId = oldIdToNewIdMap.get(oldIssueId);
                        scenarioIssue.setItemKey(String.valueOf(newIssueId));
                        updatedIssues.add(scenarioIssue);
                    }
                    // if the issue could not be imported, we exclude it from the scenario
                }
                // Replaces the list with an immutable copy; surviving issues keep their order.
                scenario.setIssues(ImmutableList.copyOf(updatedIssues));
            }
        }
    }


    /**
     * Logs a transformation error.
     * @param issueSummary of the issue
     * @param issueId of the issue
     * @param projectId of the issue project
     */
    private void logIssueTransformationError(String issueSummary, Long issueId, long projectId) {
        AuditAttribute issueSummaryAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.issue.summary", issueSummary).build();

        AuditAttribute issueIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.issue.id", issueId.toString()).build();

        AuditAttribute projectIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.project.id", String.valueOf(projectId)).build();

        auditHelper.logImportObjectError(ISSUE_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(issueSummaryAttribute, issueIdAttribute, projectIdAttribute));
    }


    /**
     * Logs an export transformation error.
     */
    private void logIssueExportTransformationError() {
        // Records only the summary key, not which issue or step failed.
        auditHelper.logExportObjectError(ISSUE_TRANSFORM_ERROR_SUMMARY_KEY);
    }
}
