/*
 * QueryDSL metadata for the JPO_PLAN table. The shared PLAN instance exposes typed column paths
 * that services use to build SQL. For example, ProgramService sets PROGRAM_ID through it and looks
 * up a program's plan ids by it.
 */
package com.atlassian.rm.jpo.core.plan.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QPlan extends RelationalPathBase<QPlan>
{
    /**
     * This is the only instance, since the constructor is private; code imports it statically.
     */
    public static final QPlan PLAN = new QPlan();

    private final NumberPath<Long> id = createNumber("ID", Long.class);
    private final NumberPath<Long> programId = createNumber("PROGRAM_ID", Long.class);
    private final StringPath settings = createString("SETTINGS");
    /**
     * Each path is created once, when PLAN is built, and returned by its accessor below.
     */
    private final StringPath exclusions = createString("EXCLUSIONS");

    private QPlan()
    {
        super(QPlan.class, PathMetadataFactory.forVariable("jpo_plan"), null, "JPO_PLAN");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> programId()
    {
        return programId;
    }

    public StringPath settings()
    {
        return settings;
    }

    public StringPath exclusions()
    {
        return exclusions;
    }
}
