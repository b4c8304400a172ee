/*
 * Querydsl metadata for the table JPO_X_PROJECT_VERSION. It exposes the ID, PLAN_ID and NAME
 * columns as typed paths that SQL queries are built from, through the single shared
 * X_PROJECT_VERSION instance.
 */
package com.atlassian.rm.jpo.core.xprojectversion.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QXProjectVersion extends RelationalPathBase<QXProjectVersion>
{
    public static final QXProjectVersion X_PROJECT_VERSION = new QXProjectVersion();

    private final NumberPath<Long> id = createNumber("ID", Long.class);
    private final NumberPath<Long> planId = createNumber("PLAN_ID", Long.class);
    private final StringPath name = createString("NAME");

    /**
     * The constructor is private, so X_PROJECT_VERSION is the only instance; the null argument is
     * the schema, so queries name the table without one.
     */
    private QXProjectVersion()
    {
        super(QXProjectVersion.class, PathMetadataFactory.forVariable("jpo_x_project_version"), null, "JPO_X_PROJECT_VERSION");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public StringPath name()
    {
        return name;
    }
}
