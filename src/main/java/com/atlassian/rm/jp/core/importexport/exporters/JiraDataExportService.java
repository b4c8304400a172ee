/*
 * Assembles the Jira section of an export by asking one transformer per kind of Jira data for what
 * it gathers from the same combined export data. The work runs in two passes: the first builds a
 * JiraExportData with every section except projects, and the second feeds that partial result back
 * into the combined data so the project transformer can read it. The class holds only the injected
 * transformers and keeps no per-export state between calls.
 */
package com.atlassian.rm.jp.core.importexport.exporters;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportData;
import com.atlassian.rm.jp.core.importexport.transformers.CustomFieldTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraBoardTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraComponentTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraFilterTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraIssueTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraIssueTypeTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraProjectTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraReleaseTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraSprintTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraStatusCategoryTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraStatusTransformerService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraUserTransformerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The Jira data of an export: what each Jira transformer collects from the other sections.
 */
@Component("com.atlassian.rm.jp.core.importexport.exporters.JiraDataExportService")
public class JiraDataExportService
{
    /**
     * Each transformer is called exactly once per export, always with the same combined data; the
     * results are only returned, never stored in these fields.
     */
    private final JiraUserTransformerService users;
    private final JiraProjectTransformerService projects;
    private final JiraBoardTransformerService boards;
    private final JiraFilterTransformerService filters;
    private final CustomFieldTransformerService customFields;
    private final JiraIssueTypeTransformerService issueTypes;
    private final JiraIssueTransformerService issues;
    private final JiraReleaseTransformerService releases;
    private final JiraComponentTransformerService components;
    private final JiraStatusTransformerService statuses;
    private final JiraStatusCategoryTransformerService statusCategories;
    private final JiraSprintTransformerService sprints;

    /**
     * Spring injects one bean of each transformer through this constructor.
     */
    @Autowired
    public JiraDataExportService(final JiraUserTransformerService users, final JiraProjectTransformerService projects,
            final JiraBoardTransformerService boards, final JiraFilterTransformerService filters,
            final CustomFieldTransformerService customFields, final JiraIssueTypeTransformerService issueTypes,
            final JiraIssueTransformerService issues, final JiraReleaseTransformerService releases,
            final JiraComponentTransformerService components, final JiraStatusTransformerService statuses,
            final JiraStatusCategoryTransformerService statusCategories, final JiraSprintTransformerService sprints)
    {
        this.users = users;
        this.projects = projects;
        this.boards = boards;
        this.filters = filters;
        this.customFields = customFields;
        this.issueTypes = issueTypes;
        this.issues = issues;
        this.releases = releases;
        this.components = components;
        this.statuses = statuses;
        this.statusCategories = statusCategories;
        this.sprints = sprints;
    }

    /**
     * The user transformer replaces the Jira users of the data with placeholders once it has read them;
     * the projects come last, as they include those of the exported issues and releases.
     */
    public JiraExportData transformExportData(final CombinedImportExportData data)
    {
        // Java evaluates these arguments left to right, so the transformers run in the written
        // order and every other transformer runs after the user transformer has handled the data.
        // Projects are left null in this pass because the project transformer needs the sections
        // gathered here.
        final JiraExportData exported = new JiraExportData(
                users.transformExportData(data),
                null,
                boards.transformExportData(data),
                filters.transformExportData(data),
                customFields.transformExportData(data),
                issueTypes.transformExportData(data),
                issues.transformExportData(data),
                releases.transformExportData(data),
                components.transformExportData(data),
                statuses.transformExportData(data),
                statusCategories.transformExportData(data),
                sprints.transformExportData(data));
        // Second pass: the project transformer receives the combined data carrying the first-pass
        // Jira sections. Every other section is copied over unchanged from the first result, so
        // none of those transformers runs twice.
        return new JiraExportData(exported.users(), projects.transformExportData(data.withJiraData(exported)),
                exported.boards(), exported.filters(), exported.customFields(), exported.issueTypes(), exported.issues(),
                exported.releases(), exported.components(), exported.statuses(), exported.statusCategories(), exported.sprints());
    }
}
