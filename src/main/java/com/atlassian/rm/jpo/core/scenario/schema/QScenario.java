/*
 * Querydsl mapping of the JPO_SCENARIO table. Each path is created under a property name and bound
 * to its upper-case column, so queries use the accessors while the SQL uses ID, PLAN_ID and the
 * other column names. Only classes in this package can construct it.
 */
package com.atlassian.rm.jpo.core.scenario.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

public class QScenario extends RelationalPathBase<QScenario>
{
    private final NumberPath<Long> id = createNumber("id", Long.class);
    private final NumberPath<Long> planId = createNumber("planId", Long.class);
    private final StringPath title = createString("title");
    private final StringPath description = createString("description");
    private final StringPath color = createString("color");

    QScenario()
    {
        // The null schema leaves the table name unqualified, and scenario is the variable name the
        // path is known by in queries.
        super(QScenario.class, PathMetadataFactory.forVariable("scenario"), null, "JPO_SCENARIO");
        addMetadata(id, ColumnMetadata.named("ID"));
        addMetadata(planId, ColumnMetadata.named("PLAN_ID"));
        addMetadata(title, ColumnMetadata.named("TITLE"));
        addMetadata(description, ColumnMetadata.named("DESCRIPTION"));
        addMetadata(color, ColumnMetadata.named("COLOR"));
    }

    /**
     * Each accessor returns the same path instance on every call.
     */
    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public StringPath title()
    {
        return title;
    }

    public StringPath description()
    {
        return description;
    }

    public StringPath color()
    {
        return color;
    }
}
