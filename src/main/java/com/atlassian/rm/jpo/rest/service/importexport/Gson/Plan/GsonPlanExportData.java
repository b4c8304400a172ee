/*
 * Converts plan export data to and from a form Gson can write and read. On export, a plain Gson
 * turns each plan's own settings into a JsonObject, and its issue sources, teams and excluded id
 * sets are added to that object under fixed keys; permissions stay grouped by plan id as
 * GsonPermissionData lists. On import, toPlanExportData reads each key back and rebuilds a
 * DeepPlan, then decodes the permissions one entry at a time. A failure drops only that plan or
 * that permission entry, so the result can hold fewer items than the file.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Plan;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.PlanExportData;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.plan.data.DefaultDeepPlan;
import com.atlassian.rm.jpo.core.plan.data.DefaultPlan;
import com.atlassian.rm.jpo.core.planteam.data.DefaultPlanTeam;
import com.atlassian.rm.jpo.core.planteam.data.PlanTeam;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.permissions.GsonPermissionData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gson wrapper for the plans: each plan is its settings with its issue sources, teams and excluded
 * items, as their plain fields. A plan or permission entry that does not convert back is logged and
 * left out.
 */
public class GsonPlanExportData implements GsonEntity
{
    private static final Logger LOGGER = LoggerFactory.getLogger(GsonPlanExportData.class);
    private static final Gson PLAIN = new Gson();
    /**
     * Type tokens keep the element types, so fromJson builds IssueSource, DefaultPlanTeam and Long
     * values rather than generic maps or doubles.
     */
    private static final Type ISSUE_SOURCES = new TypeToken<List<IssueSource>>() {}.getType();
    private static final Type PLAN_TEAMS = new TypeToken<List<DefaultPlanTeam>>() {}.getType();
    private static final Type IDS = new TypeToken<Set<Long>>() {}.getType();

    @Expose
    private List<JsonObject> plans;

    @Expose
    private Map<Long, List<GsonPermissionData>> planPermissions;

    public GsonPlanExportData(final PlanExportData data)
    {
        this.plans = data.plans().stream().map(plan -> {
            // Only the plain plan fields go through the DefaultPlan copy; the deep parts are added
            // next under keys that must match the names read back in toPlanExportData.
            final JsonObject json = PLAIN.toJsonTree(new DefaultPlan(plan)).getAsJsonObject();
            json.add("issueSources", PLAIN.toJsonTree(plan.getIssueSources()));
            json.add("planTeams", PLAIN.toJsonTree(plan.getPlanTeams()));
            json.add("excludedVersions", PLAIN.toJsonTree(plan.getExcludedVersions()));
            json.add("excludedIssueTypes", PLAIN.toJsonTree(plan.getExcludedIssueTypes()));
            json.add("excludedStatuses", PLAIN.toJsonTree(plan.getExcludedStatuses()));
            json.add("excludedStatusCategories", PLAIN.toJsonTree(plan.getExcludedStatusCategories()));
            return json;
        }).toList();
        // Each plan id keeps its own list, converted entry by entry in the same order.
        this.planPermissions = new HashMap<>();
        data.planPermissions().forEach((planId, permissions) ->
                planPermissions.put(planId, permissions.stream().map(GsonPermissionData::new).toList()));
    }

    public PlanExportData toPlanExportData()
    {
        final List<DeepPlan> deepPlans = new ArrayList<>();
        for (final JsonObject json : plans)
        {
            try
            {
                // The teams are read as DefaultPlanTeam elements and held as the PlanTeam list
                // that create expects.
                final List<PlanTeam> planTeams = PLAIN.fromJson(json.get("planTeams"), PLAN_TEAMS);
                // The whole object is read as a DefaultPlan; Gson skips the added keys that
                // DefaultPlan has no fields for. The final argument is always an empty list,
                // because nothing for it is exported.
                deepPlans.add(DefaultDeepPlan.create(
                        PLAIN.fromJson(json, DefaultPlan.class),
                        PLAIN.<List<IssueSource>>fromJson(json.get("issueSources"), ISSUE_SOURCES),
                        PLAIN.<Set<Long>>fromJson(json.get("excludedVersions"), IDS),
                        PLAIN.<Set<Long>>fromJson(json.get("excludedIssueTypes"), IDS),
                        PLAIN.<Set<Long>>fromJson(json.get("excludedStatuses"), IDS),
                        PLAIN.<Set<Long>>fromJson(json.get("excludedStatusCategories"), IDS),
                        planTeams,
                        List.of()));
            }
            catch (DataValidationException | RuntimeException e)
            {
                // Both validation failures and Gson's runtime parse errors are caught, so one bad
                // plan does not stop the rest. The raw "id" element is logged, which is null if
                // the object has no id.
                LOGGER.error("Failed to read plan {}, it is not imported.", json.get("id"), e);
            }
        }
        // Permissions are decoded separately from plans, so a plan that failed above can still get
        // its permissions.
        final Map<Long, List<PermissionData>> permissions = new HashMap<>();
        planPermissions.forEach((planId, entries) -> {
            final List<PermissionData> planEntries = new ArrayList<>();
            for (final GsonPermissionData entry : entries)
            {
                try
                {
                    planEntries.add(entry.deserialize());
                }
                catch (DataValidationException e)
                {
                    LOGGER.error("Failed to read a permission of plan {}, it is not imported.", planId, e);
                }
            }
            // A plan whose entries all fail still gets an entry, with an empty list.
            permissions.put(planId, planEntries);
        });
        return new PlanExportData(deepPlans, permissions);
    }
}
