/*
 * QueryDSL metadata for JPO_PLAN_TEAM. PlanTeamService inserts the plan id, team id and settings,
 * and reads the id and settings back.
 */
package com.atlassian.rm.jpo.core.planteam.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QPlanTeam extends RelationalPathBase<QPlanTeam>
{
    public static final QPlanTeam PLAN_TEAM = new QPlanTeam();

    /**
     * The row id. PlanTeamService orders by it and copies it into each PlanTeam it reads.
     */
    private final NumberPath<Long> id = createNumber("ID", Long.class);
    private final NumberPath<Long> planId = createNumber("PLAN_ID", Long.class);
    private final NumberPath<Long> teamId = createNumber("TEAM_ID", Long.class);
    /**
     * Holds the JSON text of a whole DefaultPlanTeam, which PlanTeamService writes and parses.
     */
    private final StringPath settings = createString("SETTINGS");

    private QPlanTeam()
    {
        super(QPlanTeam.class, PathMetadataFactory.forVariable("jpo_plan_team"), null, "JPO_PLAN_TEAM");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public NumberPath<Long> teamId()
    {
        return teamId;
    }

    public StringPath settings()
    {
        return settings;
    }
}
