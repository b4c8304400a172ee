/*
 * Builds a map of project ID to project key on export, and on import uses such a map to find each
 * project on the target instance by key and rewrite every stored project ID. transformExportData
 * gathers IDs from plan issue sources, scenario issues and versions, saved views, and the Jira
 * issue and release entries into one set, then resolves each ID through ProjectManager.
 * transformImportData reads old ID to key pairs from data.jira().projects(), turns them into an
 * old ID to new ID map, and changes the given data in place. Only matched IDs are rewritten.
 * Unmatched projects are audited and left as they were, except plan project sources, which are
 * dropped. The two saved-view services do the collecting and rewriting of saved-view project IDs.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.IssueExportData;
import com.atlassian.rm.jp.core.importexport.data.ReleaseExportData;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceType;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.google.common.collect.ImmutableList;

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
 * Transforms Jira project data: a project is found again on the target instance by its key.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraProjectTransformerService")
public class JiraProjectTransformerService {

    /**
     * Both export and import failures are audited under this one summary key.
     */
    private static final String PROJECT_TRANSFORM_ERROR_SUMMARY_KEY = "rm.jpo.audit.event.import.transformation.error.project.title";

    private static final Logger log = LoggerFactory.getLogger(JiraProjectTransformerService.class);

    /**
     * Used for lookup by ID on export and by key on import; the IDs on the two instances need not
     * agree.
     */
    private final ProjectManager projectManager;
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraProjectTransformerService(final ProjectManager projectManager,
                                         final SavedViewExportTransformerService savedViewExportTransformerService,
                                         final SavedViewImportTransformerService savedViewImportTransformerService,
                                         final ImportExportAuditHelper auditHelper) {
        this.projectManager = projectManager;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Collects the projects of the plans' project issue sources, the scenario issues and versions, the saved views,
     * and of the issues and releases already in the data's Jira part.
     * @param data The export data
     * @return map of project ID to project key
     */
    public Map<Long, String> transformExportData(final CombinedImportExportData data) {
        // A set, so a project named by many sources, issues and versions is looked up only once.
        Set<Long> projectIds = new HashSet<>();

        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                for (IssueSource issueSource : plan.getIssueSources()) {
                    if (issueSource.getType() == IssueSourceType.Project) {
                        // A project source's value must be a decimal project ID. parseLong runs
                        // outside the try below, so a non-numeric value ends the whole call with
                        // NumberFormatException.
                        projectIds.add(Long.parseLong(issueSource.getValue()));
                    }
                }
            }
        }

        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        // Issues whose project field holds no value add nothing.
                        issue.getDescription().getProjectId().getValue().ifPresent(projectIds::add);
                    }
                    for (ScenarioVersion version : scenario.getVersions()) {
                        version.getProjectId().ifPresent(projectIds::add);
                    }
                }
            }
        }

        projectIds.addAll(savedViewExportTransformerService.getSavedViewProjects(data.savedViews()));

        // The issue and release transformers find their entries on import in the project of each entry.
        if (data.jira() != null && data.jira().issues() != null) {
            data.jira().issues().values().forEach(issue -> projectIds.add(issue.projectId()));
        }
        if (data.jira() != null && data.jira().releases() != null) {
            data.jira().releases().values().forEach(release -> projectIds.add(release.projectId()));
        }

        // The try wraps the whole loop, so an exception from one lookup stops it. The map keeps
        // the keys found before that, the remaining IDs are missing, and a single export error is
        // audited. For example, if IDs 1, 2 and 3 are iterated and the lookup for 2 throws, only
        // whatever 1 resolved to is returned.
        Map<Long, String> projectKeyMap = new HashMap<>();
        try {
            for (Long projectId : projectIds) {
                Project project = projectManager.getProjectObj(projectId);
                // A project that no longer exists gives null. It is left out of the map and only
                // debug-logged, not audited.
                if (project == null) {
                    log.debug("Could not find project with ID: {}", projectId);
                    continue;
                }
                projectKeyMap.put(projectId, project.getKey());
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira project data", e);
            auditHelper.logExportObjectError(PROJECT_TRANSFORM_ERROR_SUMMARY_KEY);
        }
        return projectKeyMap;
    }

    /**
     * Finds each exported project on the target instance by its key and rewrites the project IDs of the plans'
     * issue sources (a source of an unmatched project is removed), the scenario issues and versions, the saved
     * views, and the issues and releases of the Jira data.
     * @param data data to transform
     */
    public void transformImportData(final CombinedImportExportData data) {
        // With no exported keys there is nothing to match against, so every project ID, including
        // plan project sources, stays unchanged.
        if (data.jira() == null || data.jira().projects() == null || data.jira().projects().isEmpty()) {
            return;
        }

        // Old (exported) project ID to target project ID; it holds only projects whose key exists
        // on the target.
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();
        for (Map.Entry<Long, String> entry : data.jira().projects().entrySet()) {
            // The match is by key only. For example, the exported entry 10000 -> "ABC", with ABC
            // having ID 10200 on the target, yields 10000 -> 10200.
            Project project = projectManager.getProjectObjByKey(entry.getValue());
            if (project != null) {
                oldIdToNewIdMap.put(entry.getKey(), project.getId());
            } else {
                // The miss is audited with both key and old ID, and the old ID then stays in
                // issues, versions, saved views and Jira entries below.
                logProjectTransformationError(entry.getValue(), entry.getKey());
                log.debug("Could not find project with key {} on the target instance.", entry.getValue());
            }
        }

        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                // Board and filter sources pass untouched, and project sources whose old ID was
                // not matched are dropped. The kept elements are the same IssueSource objects, so
                // setValue below changes them directly.
                List<IssueSource> issueSources = plan.getIssueSources().stream()
                        .filter(issueSource -> issueSource.getType() != IssueSourceType.Project
                                || oldIdToNewIdMap.containsKey(Long.parseLong(issueSource.getValue())))
                        .toList();
                for (IssueSource issueSource : issueSources) {
                    if (issueSource.getType() == IssueSourceType.Project) {
                        // The filter guarantees the old ID is in the map, so get never gives null
                        // here. For example, "10000" becomes "10200".
                        issueSource.setValue(String.valueOf(oldIdToNewIdMap.get(Long.parseLong(issueSource.getValue()))));
                    }
                }
                // Giving the plan the filtered list is what removes the dropped sources; mutating
                // the kept ones alone would leave the unmatched ones in the plan.
                plan.setIssueSources(ImmutableList.copyOf(issueSources));
            }
        }

        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        Optional<Long> oldProjectId = issue.getDescription().getProjectId().getValue();
                        // Issues with no project or an unmatched one keep their old value.
                        if (oldProjectId.isPresent() && oldIdToNewIdMap.containsKey(oldProjectId.get())) {
                            // The new ID is stored through ScenarioField.createChanged rather than
                            // written into the existing field.
                            issue.getDescription().setProjectId(ScenarioField.createChanged(oldIdToNewIdMap.get(oldProjectId.get())));
                        }
                    }
                    for (ScenarioVersion version : scenario.getVersions()) {
                        if (version.getProjectId().isPresent() && oldIdToNewIdMap.containsKey(version.getProjectId().get())) {
                            // The same rule as for issues: only a present, matched ID is replaced,
                            // wrapped in a new Optional.
                            version.setProjectId(Optional.of(oldIdToNewIdMap.get(version.getProjectId().get())));
                        }
                    }
                }
            }
        }

        if (data.savedViews() != null) {
            for (List<SavedView> savedViewList : data.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    // Each view's preferences are replaced by the result of remapping them with
                    // the same map.
                    savedView.setPreferences(savedViewImportTransformerService.transformProjectIds(
                            savedView.getPreferences(), oldIdToNewIdMap));
                }
            }
        }

        if (data.jira().issues() != null) {
            // Issue entries are rebuilt rather than mutated, keeping the summary and the map key.
            // Entries of unmatched projects are kept as they are.
            data.jira().issues().replaceAll((issueId, issue) -> oldIdToNewIdMap.containsKey(issue.projectId())
                    ? new IssueExportData(issue.summary(), oldIdToNewIdMap.get(issue.projectId())) : issue);
        }
        if (data.jira().releases() != null) {
            data.jira().releases().replaceAll((versionId, release) -> oldIdToNewIdMap.containsKey(release.projectId())
                    ? new ReleaseExportData(oldIdToNewIdMap.get(release.projectId()), release.name()) : release);
        }
    }

    /**
     * Records one import error carrying the project's key and old ID as attributes, so the missing
     * project can be identified from the audit log.
     */
    private void logProjectTransformationError(final String projectKey, final Long projectId) {
        AuditAttribute projectKeyAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.project.key", projectKey).build();
        AuditAttribute projectIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.project.id", projectId.toString()).build();
        auditHelper.logImportObjectError(PROJECT_TRANSFORM_ERROR_SUMMARY_KEY, List.of(projectKeyAttribute, projectIdAttribute));
    }
}
