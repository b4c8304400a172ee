/*
 * The Gson-mapped form of the whole import/export document, with one exposed field per section:
 * teams, plans, plan versions, cross-project releases, scenarios, plugin permissions, custom
 * fields, programs, saved views and Jira data. The constructor wraps each section of a
 * CombinedImportExportData in its Gson counterpart for writing, and toCombinedImportExportData
 * converts back after reading, so both must cover the same sections. Only the scenario conversion
 * needs a CustomFieldValueTransformer.
 */
package com.atlassian.rm.jpo.rest.service.importexport;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.CrossProjectRelease.GsonCrossProjectReleaseExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Jira.GsonJiraExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Plan.GsonPlanExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Plan.GsonPlanVersionExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.SavedView.GsonSavedViewExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Team.GsonTeamExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.customfields.GsonCustomFieldExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.permissions.GsonPluginPermissionExportData;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.program.GsonProgramExportData;
import com.google.gson.annotations.Expose;

public class GsonImportExportData implements GsonEntity
{
    /**
     * Under Gson's default naming the field names serve as JSON keys, so renaming a field changes
     * the file format and stops existing files from mapping onto it.
     */
    @Expose
    private GsonTeamExportData teamData;

    @Expose
    private GsonPlanExportData planData;

    @Expose
    private GsonPlanVersionExportData planVersionData;

    @Expose
    private GsonCrossProjectReleaseExportData crossProjectReleaseData;

    @Expose
    private GsonScenarioExportData scenarioData;

    @Expose
    private GsonPluginPermissionExportData pluginPermissions;

    @Expose
    private GsonCustomFieldExportData customFieldData;

    @Expose
    private GsonProgramExportData programData;

    @Expose
    private GsonSavedViewExportData savedViews;

    @Expose
    private GsonJiraExportData jira;

    /**
     * Every section wrapper is created unconditionally here; how a wrapper copes with a null
     * section is left to that wrapper.
     */
    public GsonImportExportData(final CombinedImportExportData data)
    {
        teamData = new GsonTeamExportData(data.teams());
        planData = new GsonPlanExportData(data.plans());
        planVersionData = new GsonPlanVersionExportData(data.planVersions());
        crossProjectReleaseData = new GsonCrossProjectReleaseExportData(data.crossProjectReleases());
        scenarioData = new GsonScenarioExportData(data.scenarios());
        pluginPermissions = new GsonPluginPermissionExportData(data.pluginPermissions());
        customFieldData = new GsonCustomFieldExportData(data.customFieldData());
        programData = new GsonProgramExportData(data.programData());
        savedViews = new GsonSavedViewExportData(data.savedViews());
        jira = new GsonJiraExportData(data.jira());
    }

    /**
     * Getters exist only for the team, plan, scenario and program sections; the other six are
     * reached only through toCombinedImportExportData.
     */
    public GsonTeamExportData getTeamData()
    {
        return teamData;
    }

    public GsonPlanExportData getPlanData()
    {
        return planData;
    }

    public GsonScenarioExportData getScenarioData()
    {
        return scenarioData;
    }

    public GsonProgramExportData getProgramData() {return programData;}

    /**
     * The sections are passed by position, so this order must match CombinedImportExportData's
     * constructor; it follows the same field order as the constructor above.
     */
    public CombinedImportExportData toCombinedImportExportData(
            final CustomFieldValueTransformer customFieldValueTransformer
    )
    {
        // A field is null when the parsed JSON lacked its key, and that section then becomes null
        // instead of failing. For example, a document holding only teamData yields data with nine
        // null sections.
        return new CombinedImportExportData(
                teamData != null ? teamData.toTeamExportData() : null,
                planData != null ? planData.toPlanExportData() : null,
                planVersionData != null ? planVersionData.toPlanVersionExportData() : null,
                crossProjectReleaseData != null ? crossProjectReleaseData.toCrossProjectReleaseExportData() : null,
                scenarioData != null ? scenarioData.toScenarioExportData(customFieldValueTransformer) : null,
                pluginPermissions != null ? pluginPermissions.toExportData() : null,
                customFieldData != null ? customFieldData.toCustomFieldExportData() : null,
                programData != null ? programData.toProgramExportData() : null,
                savedViews != null ? savedViews.toSavedViews() : null,
                jira != null ? jira.toJiraExportData() : null
        );
    }
}
