/*
 * Carries issue type references between Jira instances by issue type name, with ids handled as
 * strings throughout. On export, ids are gathered from the issue types each plan excludes, from
 * every scenario issue's type and from saved views, then resolved through IssueTypeManager into an
 * id-to-name map. On import, each name is matched on this instance to build an old-to-new id map,
 * which rewrites plan exclusions, scenario issue types and saved view preferences in place. Each
 * name with no match is recorded as an audit error.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.issuetype.IssueType;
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
 * Transforms Jira issue type data: an issue type is found again on the target instance by its name.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraIssueTypeTransformerService")
public class JiraIssueTypeTransformerService {

    /**
     * The same summary key labels both export failures and import mismatches in the audit log.
     */
    private static final String ISSUE_TYPE_TRANSFORM_ERROR_SUMMARY_KEY =
            "rm.jpo.audit.event.import.transformation.error.issue.type.title";

    private static final Logger log = LoggerFactory.getLogger(JiraIssueTypeTransformerService.class);

    private final IssueTypeManager issueTypeManager;
    /**
     * The export service lists the issue type ids that saved views reference; the import service
     * rewrites those preferences with the mapping.
     */
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraIssueTypeTransformerService(final IssueTypeManager issueTypeManager,
                                           final SavedViewExportTransformerService savedViewExportTransformerService,
                                           final SavedViewImportTransformerService savedViewImportTransformerService,
                                           final ImportExportAuditHelper auditHelper) {
        this.issueTypeManager = issueTypeManager;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Collects the issue types the plans exclude, the scenario issues' types and those of the saved views.
     * @param data The export data
     * @return map of issue type ID to issue type name
     */
    public Map<String, String> transformExportData(final CombinedImportExportData data) {
        // String ids, so the Long ids of plan exclusions and the string ids of scenario issues
        // share one set. Example: 10001L becomes "10001", so a type seen in both places is looked
        // up only once.
        Set<String> issueTypeIds = new HashSet<>();
        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                plan.getExcludedIssueTypes().forEach(issueTypeId -> issueTypeIds.add(String.valueOf(issueTypeId)));
            }
        }
        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        // An issue whose type value is empty adds nothing.
                        issue.getDescription().getTypeId().getValue().ifPresent(issueTypeIds::add);
                    }
                }
            }
        }
        issueTypeIds.addAll(savedViewExportTransformerService.getSavedViewIssueTypeIds(data.savedViews()));

        Map<String, String> issueTypeNameMap = new HashMap<>();
        // An exception stops the remaining lookups; names found so far are still returned after
        // logging and auditing.
        try {
            for (String issueTypeId : issueTypeIds) {
                IssueType issueType = issueTypeManager.getIssueType(issueTypeId);
                // An id with no issue type on this instance is left out with only a debug line, so
                // on import it has no entry in the mapping.
                if (issueType == null) {
                    log.debug("Could not find issue type with ID: {}", issueTypeId);
                    continue;
                }
                issueTypeNameMap.put(issueTypeId, issueType.getName());
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira issue type data", e);
            auditHelper.logExportObjectError(ISSUE_TYPE_TRANSFORM_ERROR_SUMMARY_KEY);
        }
        return issueTypeNameMap;
    }

    /**
     * Finds each exported issue type on the target instance by its exact name and rewrites the plans' excluded
     * issue types (an unmatched one is removed), the scenario issues' types and the saved views.
     * @param data data to transform
     */
    public void transformImportData(final CombinedImportExportData data) {
        // With an absent or empty map, every reference keeps its exporting-instance id.
        if (data.jira() == null || data.jira().issueTypes() == null || data.jira().issueTypes().isEmpty()) {
            return;
        }

        Map<String, String> oldIdToNewIdMap = new HashMap<>();
        for (Map.Entry<String, String> entry : data.jira().issueTypes().entrySet()) {
            // All issue types are fetched again for each exported name; the first exact,
            // case-sensitive name match wins.
            Optional<IssueType> issueType = issueTypeManager.getIssueTypes().stream()
                    .filter(type -> type.getName().equals(entry.getValue()))
                    .findFirst();
            if (issueType.isPresent()) {
                oldIdToNewIdMap.put(entry.getKey(), issueType.get().getId());
            } else {
                // An unmatched name gets no map entry; the audit entry records its name and its
                // old id.
                logIssueTypeTransformationError(entry.getValue(), entry.getKey());
                log.debug("Could not find issue type with name {} on the target instance.", entry.getValue());
            }
        }

        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                // A new set is built from mapped ids only, so an exclusion with no match on this
                // instance is dropped. Example: excluded {10001, 10002} with map {"10001"→"3"}
                // becomes {3}; the new string id is parsed back to a Long.
                Set<Long> excludedIssueTypes = new HashSet<>();
                for (Long oldIssueTypeId : plan.getExcludedIssueTypes()) {
                    String newIssueTypeId = oldIdToNewIdMap.get(String.valueOf(oldIssueTypeId));
                    if (newIssueTypeId != null) {
                        excludedIssueTypes.add(Long.parseLong(newIssueTypeId));
                    }
                }
                // The plan's exclusions are replaced with an immutable copy.
                plan.setExcludedIssueTypes(ImmutableSet.copyOf(excludedIssueTypes));
            }
        }

        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        // Only issues with a mapped type are changed; an empty or unmatched type
                        // keeps its old value, unlike plan exclusions, which drop it.
                        Optional<String> oldIssueTypeId = issue.getDescription().getTypeId().getValue();
                        if (oldIssueTypeId.isPresent() && oldIdToNewIdMap.containsKey(oldIssueTypeId.get())) {
                            // The type field is replaced with a new one built by
                            // ScenarioField.createChanged from the new id.
                            issue.getDescription().setTypeId(ScenarioField.createChanged(oldIdToNewIdMap.get(oldIssueTypeId.get())));
                        }
                    }
                }
            }
        }

        // The same string mapping is applied to saved view preferences; how unmapped ids are
        // treated is left to transformIssueTypeIds.
        if (data.savedViews() != null) {
            for (List<SavedView> savedViewList : data.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    savedView.setPreferences(savedViewImportTransformerService.transformIssueTypeIds(
                            savedView.getPreferences(), oldIdToNewIdMap));
                }
            }
        }
    }

    /**
     * Records the unmatched issue type's name and its old id under the shared summary key; the id
     * is already a string, so it needs no conversion.
     */
    private void logIssueTypeTransformationError(final String issueTypeName, final String issueTypeId) {
        AuditAttribute issueTypeNameAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.issue.type.name", issueTypeName).build();
        AuditAttribute issueTypeIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.issue.type.id", issueTypeId).build();
        auditHelper.logImportObjectError(ISSUE_TYPE_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(issueTypeNameAttribute, issueTypeIdAttribute));
    }
}
