/*
 * Immutable record bundling every exported section (teams, plans, versions, releases, scenarios,
 * permissions, custom fields, programs, saved views, Jira data) so import and export pass one
 * value around.
 */
package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.core.savedview.data.SavedView;

import java.util.List;
import java.util.Map;

public record CombinedImportExportData(TeamExportData teams,
                                       PlanExportData plans,
                                       PlanVersionExportData planVersions,
                                       CrossProjectReleaseExportData crossProjectReleases,
                                       ScenarioExportData scenarios,
                                       PluginPermissionsExportData pluginPermissions,
                                       CustomFieldExportData customFieldData,
                                       ProgramExportData programData,
                                       Map<Long, List<SavedView>> savedViews,
                                       JiraExportData jira)  {

    /**
     * Builds a new record that reuses the same references for all other components and swaps in
     * only jira, leaving this instance unchanged.
     */
    public CombinedImportExportData withJiraData(JiraExportData jira) {
        return new CombinedImportExportData(
                teams,
                plans,
                planVersions,
                crossProjectReleases,
                scenarios,
                pluginPermissions,
                customFieldData,
                programData,
                savedViews,
                jira
        );
    }
}
