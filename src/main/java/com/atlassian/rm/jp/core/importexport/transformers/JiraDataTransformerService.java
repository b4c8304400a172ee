/*
 * Runs the import-side transformation of a combined import/export payload by handing the same
 * CombinedImportExportData object to each injected transformer in a fixed sequence. The
 * transformers work on that shared object, so each step sees the changes made by the steps before
 * it. The filter step rewrites plan filter issue sources to target-instance filter IDs and drops
 * those it cannot match by name. The issue step runs last and remaps scenario issues and saved
 * view preferences. Its old-to-new issue ID map is the only value returned.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira Data by calling the respective transformers.
 */
@Component(value = "com.atlassian.rm.jp.core.importexport.transformers.JiraDataTransformerService")
public class JiraDataTransformerService {

    private final JiraUserTransformerService userTransformerService;

    private final JiraProjectTransformerService projectTransformerService;

    private final JiraBoardTransformerService boardTransformerService;

    private final JiraFilterTransformerService filterTransformerService;

    private final CustomFieldTransformerService customFieldTransformerService;

    private final JiraIssueTypeTransformerService jiraIssueTypeTransformerService;

    /**
     * The only transformer whose result leaves this class; the return values of the other calls,
     * if any, are not used.
     */
    private final JiraIssueTransformerService issueTransformerService;

    private final JiraReleaseTransformerService jiraReleaseTransformerService;

    private final JiraComponentTransformerService jiraComponentTransformerService;

    private final JiraStatusTransformerService jiraStatusTransformerService;

    private final JiraStatusCategoryTransformerService jiraStatusCategoryTransformerService;

    private final JiraSprintTransformerService jiraSprintTransformerService;


    /**
     * Spring supplies all twelve transformers through this constructor, and each is stored as
     * given for use by transformData.
     */
    @Autowired
    public JiraDataTransformerService(JiraUserTransformerService userTransformerService,
                                      JiraProjectTransformerService projectTransformerService,
                                      JiraBoardTransformerService boardTransformerService,
                                      JiraFilterTransformerService filterTransformerService,
                                      CustomFieldTransformerService customFieldTransformerService,
                                      JiraIssueTypeTransformerService jiraIssueTypeTransformerService,
                                      JiraIssueTransformerService issueTransformerService,
                                      JiraReleaseTransformerService jiraReleaseTransformerService,
                                      JiraComponentTransformerService jiraComponentTransformerService,
                                      JiraStatusTransformerService jiraStatusTransformerService,
                                      JiraStatusCategoryTransformerService jiraStatusCategoryTransformerService,
                                      JiraSprintTransformerService jiraSprintTransformerService) {
        this.userTransformerService = userTransformerService;
        this.projectTransformerService = projectTransformerService;
        this.boardTransformerService = boardTransformerService;
        this.filterTransformerService = filterTransformerService;
        this.customFieldTransformerService = customFieldTransformerService;
        this.jiraIssueTypeTransformerService = jiraIssueTypeTransformerService;
        this.issueTransformerService = issueTransformerService;
        this.jiraReleaseTransformerService = jiraReleaseTransformerService;
        this.jiraComponentTransformerService = jiraComponentTransformerService;
        this.jiraStatusTransformerService = jiraStatusTransformerService;
        this.jiraStatusCategoryTransformerService = jiraStatusCategoryTransformerService;
        this.jiraSprintTransformerService = jiraSprintTransformerService;
    }


    /**
     * Calls Jira data transform for import.
     * @param combinedImportExportData the import data
     * @return A mapping of old to new issue IDs
     */
    public Map<Long, Long> transformData(CombinedImportExportData combinedImportExportData) {
        // Steps run strictly in this order on one data object; an exception from any step skips
        // every later step, including the issue mapping, and reaches the caller.
        userTransformerService.transformImportData(combinedImportExportData);
        projectTransformerService.transformImportData(combinedImportExportData);
        boardTransformerService.transformImportData(combinedImportExportData);
        // Filter issue sources whose stored names find no exact match on the target instance are
        // removed from the plans, not kept with source-instance IDs.
        filterTransformerService.transformImportData(combinedImportExportData);
        customFieldTransformerService.transformImportData(combinedImportExportData);
        jiraIssueTypeTransformerService.transformImportData(combinedImportExportData);
        jiraReleaseTransformerService.transformImportData(combinedImportExportData);
        jiraComponentTransformerService.transformImportData(combinedImportExportData);
        jiraStatusTransformerService.transformImportData(combinedImportExportData);
        jiraStatusCategoryTransformerService.transformImportData(combinedImportExportData);
        jiraSprintTransformerService.transformImportData(combinedImportExportData);
        // Issues are matched by exact summary within their project. An unmatched issue has no
        // entry in the returned map, and its non-added scenario issues are dropped. When several
        // target issues share a summary, the old ID maps to the first of them.
        return issueTransformerService.transformImportData(combinedImportExportData);
    }
}
