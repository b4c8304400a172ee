/*
 * Builds one CombinedImportExportData from every plug-in service. The plan list is read first, and
 * each plan's sections (permissions, versions, cross-project releases, scenarios, custom fields,
 * saved views) are read one by one. Each read sits in its own guard, so a failure drops only that
 * part and is logged and audited. Programs are read next, with all-or-nothing per program. Teams
 * and plug-in permissions are read with empty fallbacks, and the assembled data goes to the Jira
 * data service, which collects the Jira entities it refers to.
 */
package com.atlassian.rm.jp.core.importexport.exporters;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.CrossProjectReleaseExportData;
import com.atlassian.rm.jp.core.importexport.data.CustomFieldExportData;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.PlanCustomFieldData;
import com.atlassian.rm.jp.core.importexport.data.PlanExportData;
import com.atlassian.rm.jp.core.importexport.data.PlanVersionExportData;
import com.atlassian.rm.jp.core.importexport.data.PluginPermissionsExportData;
import com.atlassian.rm.jp.core.importexport.data.ProgramData;
import com.atlassian.rm.jp.core.importexport.data.ProgramExportData;
import com.atlassian.rm.jp.core.importexport.data.ScenarioExportData;
import com.atlassian.rm.jp.core.importexport.data.TeamExportData;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermissionManagementServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.TeamServiceBridgeProxy;
import com.atlassian.rm.jpo.core.permissions.PlanPermissionService;
import com.atlassian.rm.jpo.core.permissions.ProgramPermissionService;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.plancustomfield.PlanCustomFieldService;
import com.atlassian.rm.jpo.core.program.ProgramService;
import com.atlassian.rm.jpo.core.program.data.Program;
import com.atlassian.rm.jpo.core.programcustomfield.ProgramCustomFieldService;
import com.atlassian.rm.jpo.core.savedview.SavedViewService;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.sql.QueryDslDeepScenarioPersistence;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.atlassian.rm.jpo.core.version.data.PlanVersion;
import com.atlassian.rm.jpo.core.xprojectversion.XProjectVersionService;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads every section from its service, plan by plan where a section belongs to plans, then adds the
 * Jira data the sections refer to. A plan (or program) whose part cannot be read is audited and left
 * out of that section.
 */
@Component("com.atlassian.rm.jp.core.importexport.exporters.DefaultCombinedExportService")
public class DefaultCombinedExportService implements CombinedExportService
{
    private static final Logger log = LoggerFactory.getLogger(DefaultCombinedExportService.class);

    /**
     * The %s is filled with a section name, for example "scenarios", which gives the audit title
     * key for that section's failure.
     */
    private static final String EXPORT_ERROR_KEY = "rm.jpo.audit.event.export.error.%s.title";

    private final TeamServiceBridgeProxy teamServiceBridgeProxy;
    private final PlanService planService;
    private final PlanPermissionService planPermissionService;
    private final VersionService versionService;
    private final XProjectVersionService xProjectVersionService;
    private final QueryDslDeepScenarioPersistence deepScenarioPersistence;
    private final PluginPermissionManagementServiceBridgeProxy pluginPermissionManagementServiceBridgeProxy;
    private final PlanCustomFieldService planCustomFieldService;
    private final ProgramCustomFieldService programCustomFieldService;
    private final ProgramService programService;
    private final ProgramPermissionService programPermissionService;
    private final SavedViewService savedViewService;
    private final UserManager userManager;
    private final JiraDataExportService jiraDataExportService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public DefaultCombinedExportService(
            final TeamServiceBridgeProxy teamServiceBridgeProxy,
            final PlanService planService,
            final PlanPermissionService planPermissionService,
            final VersionService versionService,
            final XProjectVersionService xProjectVersionService,
            final QueryDslDeepScenarioPersistence deepScenarioPersistence,
            final PluginPermissionManagementServiceBridgeProxy pluginPermissionManagementServiceBridgeProxy,
            final PlanCustomFieldService planCustomFieldService,
            final ProgramCustomFieldService programCustomFieldService,
            final ProgramService programService,
            final ProgramPermissionService programPermissionService,
            final SavedViewService savedViewService,
            final UserManager userManager,
            final JiraDataExportService jiraDataExportService,
            final ImportExportAuditHelper auditHelper)
    {
        this.teamServiceBridgeProxy = teamServiceBridgeProxy;
        this.planService = planService;
        this.planPermissionService = planPermissionService;
        this.versionService = versionService;
        this.xProjectVersionService = xProjectVersionService;
        this.deepScenarioPersistence = deepScenarioPersistence;
        this.pluginPermissionManagementServiceBridgeProxy = pluginPermissionManagementServiceBridgeProxy;
        this.planCustomFieldService = planCustomFieldService;
        this.programCustomFieldService = programCustomFieldService;
        this.programService = programService;
        this.programPermissionService = programPermissionService;
        this.savedViewService = savedViewService;
        this.userManager = userManager;
        this.jiraDataExportService = jiraDataExportService;
        this.auditHelper = auditHelper;
    }

    @Override
    public CombinedImportExportData exportData() throws Exception
    {
        // Not guarded: if the plan list cannot be read, the whole export fails.
        final List<DeepPlan> plans = planService.getDeepPlans();
        // Keyed by plan id; a plan whose permission read fails has no entry at all, which differs
        // from an empty list.
        final Map<Long, List<PermissionData>> planPermissions = new HashMap<>();
        // Versions of all plans land in one list; which plan each belongs to lies in the version
        // objects.
        final List<PlanVersion> planVersions = new ArrayList<>();
        final List<XProjectVersion> crossProjectReleases = new ArrayList<>();
        // One set per plan whose scenarios were read, in plan order; a failed plan adds no entry,
        // so later sets move up one place.
        final List<Set<DeepScenario>> scenarios = new ArrayList<>();
        final Map<Long, List<PlanCustomFieldData>> planCustomFields = new HashMap<>();
        final Map<Long, List<SavedView>> savedViews = new HashMap<>();
        // Plan sections are read in this fixed order, each separately guarded, so a failure in one
        // still lets the rest of that plan be read.
        for (final DeepPlan plan : plans)
        {
            final long planId = plan.getId();
            // Holders are grouped with their permission values by permissionData.
            readForPlan("plan.permissions", planId, () -> planPermissions.put(planId, permissionData(planPermissionService.getPermissions(planId))));
            readForPlan("plan.versions", planId, () -> planVersions.addAll(versionService.getPlanVersions(planId)));
            readForPlan("cross.project.releases", planId, () -> crossProjectReleases.addAll(xProjectVersionService.getXProjectVersions(planId)));
            readForPlan("scenarios", planId, () -> scenarios.add(deepScenarioPersistence.getAllForPlan(planId)));
            // Each entry of the field map becomes one PlanCustomFieldData made from its key and
            // value.
            readForPlan("plan.custom.fields", planId, () -> planCustomFields.put(planId, planCustomFieldService.getCustomFields(planId)
                    .entrySet().stream().map(field -> new PlanCustomFieldData(field.getKey(), field.getValue())).toList()));
            readForPlan("saved.views", planId, () -> savedViews.put(planId, savedViewService.getSavedViews(planId)));
        }

        final List<ProgramData> programs = new ArrayList<>();
        final Map<Long, Set<Long>> programCustomFields = new HashMap<>();
        // The program list itself is not guarded; if it cannot be read, the export fails.
        for (final Program program : programService.getPrograms())
        {
            // A single guard covers the whole program: if any lookup fails, the program is left
            // out of the programs list.
            try
            {
                final ProgramData programData = new ProgramData(program);
                programData.setPlans(programService.getPlanIds(program.getId()));
                programData.setPermissions(permissionData(programPermissionService.getPermissions(program.getId())));
                // This is written before programs.add, so a program that fails later in this block
                // would keep its custom fields; in this code, only the add follows.
                programCustomFields.put(program.getId(), programCustomFieldService.getCustomFieldIds(program.getId()));
                programs.add(programData);
            }
            catch (Exception e)
            {
                log.error("Error while exporting program {}", program.getId(), e);
                // The audit event carries the source program id so the dropped program can be
                // found.
                auditHelper.logExportObjectError(String.format(EXPORT_ERROR_KEY, "program"), List.of(AuditAttribute.fromI18nKeys(
                        "rm.jpo.audit.event.attribute.source.program.id", String.valueOf(program.getId())).build()));
            }
        }

        // The last argument is null because the Jira data is derived from the sections being
        // assembled here.
        final CombinedImportExportData data = new CombinedImportExportData(
                new TeamExportData(readTeams()),
                new PlanExportData(plans, planPermissions),
                new PlanVersionExportData(planVersions),
                new CrossProjectReleaseExportData(crossProjectReleases),
                new ScenarioExportData(scenarios),
                readPluginPermissions(),
                new CustomFieldExportData(planCustomFields, programCustomFields),
                new ProgramExportData(programs),
                savedViews,
                null);
        // The transformer scans the finished sections for the Jira ids they refer to, and the
        // result of withJiraData is what gets exported.
        return data.withJiraData(jiraDataExportService.transformExportData(data));
    }

    private List<DeepTeam> readTeams()
    {
        try
        {
            // Any failure, including the bridged service not being there, falls through to the
            // empty list below.
            return teamServiceBridgeProxy.get().getDeepTeams();
        }
        catch (Exception e)
        {
            log.error("Error while exporting teams", e);
            auditHelper.logExportObjectError(String.format(EXPORT_ERROR_KEY, "teams"));
            // An empty team list, not null, so later steps can iterate without checks.
            return List.of();
        }
    }

    private PluginPermissionsExportData readPluginPermissions()
    {
        try
        {
            // Read through the bridge proxy, the same way teams are read.
            return new PluginPermissionsExportData(pluginPermissionManagementServiceBridgeProxy.get().getSystemPermissions());
        }
        catch (Exception e)
        {
            log.error("Error while exporting the plug-in permissions", e);
            auditHelper.logExportObjectError(String.format(EXPORT_ERROR_KEY, "plugin.permissions"));
            // On failure the section is present but empty, so the export still carries it.
            return new PluginPermissionsExportData(List.of());
        }
    }

    /**
     * Runs a single read for a single plan and turns any exception into a log entry and an audit
     * event that name the section and plan id.
     */
    private void readForPlan(final String section, final long planId, final PlanRead read)
    {
        try
        {
            read.run();
        }
        catch (Exception e)
        {
            log.error("Error while exporting the {} of plan {}", section, planId, e);
            // The section name picks the audit title key, and the plan id goes in as an attribute.
            auditHelper.logExportObjectError(String.format(EXPORT_ERROR_KEY, section), List.of(AuditAttribute.fromI18nKeys(
                    "rm.jpo.audit.event.attribute.source.plan.id", String.valueOf(planId)).build()));
        }
    }

    /**
     * One entry per holder, with the int values of its permissions; a user holder carries its user name.
     */
    private List<PermissionData> permissionData(final List<PermissionAssignment> assignments)
    {
        // LinkedHashMap keeps holders in the order they first appear. For example, (G,3), (U,1),
        // (G,1), (G,3) groups into G:{1,3} and U:{1}.
        final Map<PermissionHolder, Set<Integer>> byHolder = new LinkedHashMap<>();
        // TreeSet sorts each holder's values and drops repeats.
        assignments.forEach(assignment -> byHolder.computeIfAbsent(assignment.holder(), holder -> new TreeSet<>())
                .add(assignment.permission().getIntValue()));
        return byHolder.entrySet().stream().map(entry -> {
            // Only user holders are looked up, by key. Group or role holders, and user keys with
            // no match, give a null user name.
            final ApplicationUser user = entry.getKey().getType() == PermissionHolderType.USER
                    ? userManager.getUserByKey(entry.getKey().getKey()) : null;
            return new PermissionData(entry.getKey(), entry.getValue(), user != null ? user.getUsername() : null);
        }).toList();
    }

    /**
     * Differs from Runnable in that the read may throw checked exceptions, which readForPlan
     * catches.
     */
    @FunctionalInterface
    private interface PlanRead
    {
        void run() throws Exception;
    }
}
