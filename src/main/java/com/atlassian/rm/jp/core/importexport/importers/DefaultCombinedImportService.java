/*
 * Runs a full combined import by calling each entity importer in a fixed order and passing the ID
 * mappings they fill from one to the next. Six source-to-target mappings are created empty on each
 * call. Earlier importers fill them and later ones read them, so the call order in importData is a
 * chain of dependencies. The order is teams, plans, cross-project releases, plan versions,
 * scenarios, programs, custom fields, plugin permissions, issue properties and then saved views.
 * The issue ID mapping comes from the caller, not from any importer here.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(
        "com.atlassian.rm.jp.core.importexport.importers.DefaultCombinedImportService")
public class DefaultCombinedImportService implements CombinedImportService {

    private final TeamImportService teamImportService;
    private final PlanImportService planImportService;
    private final PlanVersionImportService planVersionImportService;
    private final CrossProjectReleaseImportService crossProjectReleaseImportService;
    private final ScenarioImportService scenarioImportService;
    private final ProgramImportService programImportService;
    private final CustomFieldImportService customFieldImportService;
    private final PluginPermissionsImportService pluginPermissionsImportService;
    private final IssuePropertyImportService issuePropertyImportService;
    private final SavedViewImportService savedViewImportService;

    @Autowired
    public DefaultCombinedImportService(
            final TeamImportService teamImportService,
            final PlanImportService planImportService,
            final PlanVersionImportService planVersionImportService,
            final CrossProjectReleaseImportService crossProjectReleaseImportService,
            final ScenarioImportService scenarioImportService,
            final ProgramImportService programImportService,
            final CustomFieldImportService customFieldImportService,
            final PluginPermissionsImportService pluginPermissionsImportService,
            final IssuePropertyImportService issuePropertyImportService,
            final SavedViewImportService savedViewImportService) {
        this.teamImportService = teamImportService;
        this.planImportService = planImportService;
        this.planVersionImportService = planVersionImportService;
        this.crossProjectReleaseImportService = crossProjectReleaseImportService;
        this.scenarioImportService = scenarioImportService;
        this.programImportService = programImportService;
        this.customFieldImportService = customFieldImportService;
        this.pluginPermissionsImportService = pluginPermissionsImportService;
        this.issuePropertyImportService = issuePropertyImportService;
        this.savedViewImportService = savedViewImportService;

    }

    /**
     * The mappings are local to each call, so every import starts from empty mappings and shares
     * no IDs with another run.
     */
    @Override
    public void importData(
            final CombinedImportExportData combinedImportExportData,
            final Map<Long, Long> issueIdMapping) {
        final Map<Long, Long> teamIdMapping;
        final Map<Long, Long> resourceIdMapping;
        final Map<Long, Long> planIdMapping;
        final Map<Long, Long> programIdMap;
        final Map<Long, Long> xProjectVersionIdMapping;
        final Map<Long, Long> issueSourceIdMapping;

        teamIdMapping = new HashMap<>();
        resourceIdMapping = new HashMap<>();
        planIdMapping = new HashMap<>();
        programIdMap = new HashMap<>();
        xProjectVersionIdMapping = new HashMap<>();
        issueSourceIdMapping = new HashMap<>();

        // Teams go first because the plan, scenario, issue property and saved-view imports all
        // receive the team mapping. The resource mapping filled here is passed only to the
        // scenario import.
        teamImportService.importData(combinedImportExportData.teams(),
                teamIdMapping, resourceIdMapping);
        // Plans fill planIdMapping, which is passed to every later importer except plugin
        // permissions. They also fill issueSourceIdMapping, which only the saved-view import
        // receives.
        planImportService.importData(combinedImportExportData.plans(), teamIdMapping,
                planIdMapping, issueSourceIdMapping);
        // Cross-project releases must run before plan versions, scenarios and saved views, since
        // those receive xProjectVersionIdMapping.
        crossProjectReleaseImportService.importData(
                combinedImportExportData.crossProjectReleases(), planIdMapping,
                xProjectVersionIdMapping);
        planVersionImportService.importData(combinedImportExportData.planVersions(),
                planIdMapping, xProjectVersionIdMapping);
        scenarioImportService.importData(
                combinedImportExportData.scenarios(), planIdMapping, teamIdMapping,
                resourceIdMapping, xProjectVersionIdMapping);
        // Programs fill programIdMap, which only the custom field import receives, so this step
        // must come before it.
        programImportService.importData(combinedImportExportData.programData(),
                planIdMapping, programIdMap);
        customFieldImportService.importData(combinedImportExportData.customFieldData(),
                planIdMapping, programIdMap);
        pluginPermissionsImportService.importData(
                combinedImportExportData.pluginPermissions());
        // Issue properties read the team and plan mappings filled above, together with the
        // caller's issue mapping.
        issuePropertyImportService.importData(teamIdMapping, planIdMapping, issueIdMapping);
        // Saved views run last and receive four of the mappings, so every step that fills them
        // must already have finished.
        savedViewImportService.importData(combinedImportExportData.savedViews(),
                planIdMapping, teamIdMapping, xProjectVersionIdMapping, issueSourceIdMapping);
    }

}
