/*
 * Stores each plan team as one JPO_PLAN_TEAM row. The plan and team ids go in their own columns,
 * and the whole DefaultPlanTeam is serialized by Gson into SETTINGS. Reading reverses this: it
 * parses SETTINGS and injects the row's own id before Gson rebuilds the object. Team-id lookups
 * and deletion by team reuse AbstractPlanLinkService, set up with the plan-id and team-id columns.
 */
package com.atlassian.rm.jpo.core.planteam;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.api.planteam.PortfolioPlanTeamService;
import com.atlassian.rm.jpo.core.plan.AbstractPlanLinkService;
import com.atlassian.rm.jpo.core.planteam.data.DefaultPlanTeam;
import com.atlassian.rm.jpo.core.planteam.data.PlanTeam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.querydsl.core.Tuple;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.planteam.schema.QPlanTeam.PLAN_TEAM;

/**
 * The teams of the plans; a plan team's settings are stored as JSON.
 */
@Component("com.atlassian.rm.jpo.core.planteam.PlanTeamService")
public class PlanTeamService extends AbstractPlanLinkService implements PortfolioPlanTeamService
{
    /**
     * One Gson instance is shared by every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    @Autowired
    public PlanTeamService(final DatabaseProvider databaseProvider)
    {
        super(databaseProvider, PLAN_TEAM, PLAN_TEAM.planId(), PLAN_TEAM.teamId());
    }

    public void addPlanTeam(final long planId, final DefaultPlanTeam planTeam) throws Exception
    {
        databaseProvider.run(connection -> connection.query()
                .insert(PLAN_TEAM)
                .set(PLAN_TEAM.planId(), planId)
                .set(PLAN_TEAM.teamId(), planTeam.getTeamId())
                .set(PLAN_TEAM.settings(), GSON.toJson(planTeam))
                .execute());
    }

    public List<PlanTeam> getPlanTeams(final long planId) throws Exception
    {
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(PLAN_TEAM.id(), PLAN_TEAM.settings())
                .from(PLAN_TEAM)
                .where(PLAN_TEAM.planId().eq(planId))
                .orderBy(PLAN_TEAM.id().asc())
                .fetch());
        return rows.stream().map(row -> {
            final JsonObject planTeam = JsonParser.parseString(row.get(PLAN_TEAM.settings())).getAsJsonObject();
            // Replaces whatever id the JSON holds (0 when written by addPlanTeam) with the row's
            // real id. Without this, every team would read back with id 0.
            planTeam.addProperty("id", row.get(PLAN_TEAM.id()));
            // Gson fills DefaultPlanTeam's fields directly from the JSON. The cast only widens the
            // stream element to PlanTeam for the returned list type.
            return (PlanTeam) GSON.fromJson(planTeam, DefaultPlanTeam.class);
        }).toList();
    }

    @Override
    public Set<Long> getTeamIds(final Set<Long> planIds) throws Exception
    {
        // Delegates to the inherited lookup over the team-id column.
        return getItemIds(planIds);
    }

    @Override
    public void deleteAllByTeam(final long teamId) throws Exception
    {
        deleteAllByItem(teamId);
    }
}
