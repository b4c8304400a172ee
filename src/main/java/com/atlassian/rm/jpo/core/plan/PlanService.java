/*
 * Turns a CreatePlanRequest into stored rows and reads plans back in full. Creating inserts the
 * plan row first, since its generated id keys everything after it. It then adds the issue sources,
 * the plan teams (which refer to the new source ids) and the permission assignments, all within
 * the callback passed to inTransaction. Reading parses the stored settings JSON, puts the row id
 * into it, and joins in the issue sources and teams from their services.
 */
package com.atlassian.rm.jpo.core.plan;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.atlassian.rm.jpo.core.issuesource.IssueSourceService;
import com.atlassian.rm.jpo.core.permissions.PermissionPersistence;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.plan.data.DefaultDeepPlan;
import com.atlassian.rm.jpo.core.plan.data.DefaultPlan;
import com.atlassian.rm.jpo.core.planteam.PlanTeamService;
import com.atlassian.rm.jpo.core.planteam.data.CreatePlanTeamRequest;
import com.atlassian.rm.jpo.core.planteam.data.DefaultPlanTeam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.querydsl.core.Tuple;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.permissions.schema.QPermission.PLAN_PERMISSION;
import static com.atlassian.rm.jpo.core.plan.schema.QPlan.PLAN;

/**
 * Creates, finds and deletes plans. A plan's settings and its excluded items are stored as JSON;
 * deleting a plan deletes what belongs to it (see the schema).
 */
@Component("com.atlassian.rm.jpo.core.plan.PlanService")
public class PlanService
{
    /**
     * Gson instances are thread-safe, so one shared instance serves all calls.
     */
    private static final Gson GSON = new Gson();
    /**
     * The generic type lets Gson read the exclusions JSON back as sets of longs rather than of
     * doubles.
     */
    private static final Type EXCLUSIONS = new TypeToken<Map<String, Set<Long>>>() {}.getType();

    private final DatabaseProvider databaseProvider;
    private final IssueSourceService issueSourceService;
    private final PlanTeamService planTeamService;
    private final PermissionPersistence permissionPersistence;

    @Autowired
    public PlanService(
            final DatabaseProvider databaseProvider,
            final IssueSourceService issueSourceService,
            final PlanTeamService planTeamService,
            final PermissionPersistence permissionPersistence)
    {
        this.databaseProvider = databaseProvider;
        this.issueSourceService = issueSourceService;
        this.planTeamService = planTeamService;
        this.permissionPersistence = permissionPersistence;
    }

    /**
     * Creates the plan with all its parts in one transaction. A plan team's issue source is looked up
     * by its key among the request's source descriptions; one not found leaves the team without.
     */
    public long createPlan(final CreatePlanRequest request) throws Exception
    {
        // Every exclusion set is stored under a fixed key, with an empty set for an empty
        // optional, so the JSON always has all five keys; getDeepPlans reads them by the same
        // names. Map.of refuses null values, so excludedVersions must not be null.
        final Map<String, Set<Long>> exclusions = Map.of(
                "versions", request.excludedVersions(),
                "issues", Set.copyOf(request.excludedIssues()),
                "issueTypes", request.excludedIssueTypes().orElse(Set.of()),
                "statuses", request.excludedStatuses().orElse(Set.of()),
                "statusCategories", request.excludedStatusCategories().orElse(Set.of()));
        return databaseProvider.inTransaction(connection -> {
            // The settings are copied into a DefaultPlan because Gson serializes an object by its
            // runtime class; the copy keeps a subclass's extra fields, such as a builder's, out of
            // the JSON. The generated key is the plan id used by every following insert.
            final long planId = databaseProvider.executeWithKey(connection, connection.query()
                    .insert(PLAN)
                    .set(PLAN.programId(), request.programId().orElse(null))
                    .set(PLAN.settings(), GSON.toJson(new DefaultPlan(request.settings())))
                    .set(PLAN.exclusions(), GSON.toJson(exclusions)), long.class);
            // Maps each request key to the id that addIssueSource returns. For example, request
            // keys 1 and 2 may become new ids 40 and 41, and a team naming key 2 is then added
            // with issue source 41.
            final Map<Long, Long> issueSourceIds = new HashMap<>();
            for (final Map.Entry<Long, IssueSourceDescription> source : request.sourceDescriptions().entrySet())
            {
                issueSourceIds.put(source.getKey(), issueSourceService.addIssueSource(planId, source.getValue()));
            }
            for (final CreatePlanTeamRequest team : request.planTeamRequests().orElse(List.of()))
            {
                // A key absent from the map makes get return null, which Optional.map turns into
                // an empty optional.
                final Optional<Long> issueSource = team.issueSource().map(issueSourceIds::get);
                planTeamService.addPlanTeam(planId, new DefaultPlanTeam(team, issueSource));
            }
            for (final PermissionAssignment permission : request.permissions().orElse(List.of()))
            {
                permissionPersistence.add(PLAN_PERMISSION, planId, permission);
            }
            return planId;
        });
    }

    public boolean exists(final long planId) throws Exception
    {
        // fetchFirst returns null when no plan row has the id.
        return databaseProvider.run(connection -> connection.query()
                .selectOne().from(PLAN).where(PLAN.id().eq(planId)).fetchFirst()) != null;
    }

    public boolean deletePlan(final long planId) throws Exception
    {
        // execute returns the number of deleted rows, so false means no plan had the id.
        return databaseProvider.run(connection -> connection.query()
                .delete(PLAN).where(PLAN.id().eq(planId)).execute()) > 0;
    }

    /**
     * Every plan with its issue sources, teams and excluded items.
     */
    public List<DeepPlan> getDeepPlans() throws Exception
    {
        // Ordered by ascending id, so the result order is stable between calls.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(PLAN.id(), PLAN.settings(), PLAN.exclusions()).from(PLAN).orderBy(PLAN.id().asc()).fetch());
        final List<DeepPlan> plans = new ArrayList<>();
        for (final Tuple row : rows)
        {
            final long planId = row.get(PLAN.id());
            // The id does not come from the stored settings. The row's id is added to the JSON,
            // replacing any id member already there, before Gson builds the DefaultPlan.
            final JsonObject settings = JsonParser.parseString(row.get(PLAN.settings())).getAsJsonObject();
            settings.addProperty("id", planId);
            final Map<String, Set<Long>> exclusions = GSON.fromJson(row.get(PLAN.exclusions()), EXCLUSIONS);
            plans.add(DefaultDeepPlan.create(
                    GSON.fromJson(settings, DefaultPlan.class),
                    issueSourceService.getIssueSourcesByPlanId(planId),
                    exclusions.get("versions"),
                    exclusions.get("issueTypes"),
                    exclusions.get("statuses"),
                    exclusions.get("statusCategories"),
                    planTeamService.getPlanTeams(planId),
                    List.of()));
        }
        return plans;
    }
}
