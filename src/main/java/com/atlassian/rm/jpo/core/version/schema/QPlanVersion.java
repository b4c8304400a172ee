/*
 * QueryDSL mapping of the JPO_PLAN_VERSION table with four Long columns, exposed only through the
 * single PLAN_VERSION instance because the constructor is private.
 */
package com.atlassian.rm.jpo.core.version.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

public class QPlanVersion extends RelationalPathBase<QPlanVersion>
{
    public static final QPlanVersion PLAN_VERSION = new QPlanVersion();

    private final NumberPath<Long> id = createNumber("id", Long.class);
    private final NumberPath<Long> planId = createNumber("planId", Long.class);
    private final NumberPath<Long> versionId = createNumber("versionId", Long.class);
    private final NumberPath<Long> xProjectVersionId = createNumber("xProjectVersionId", Long.class);

    private QPlanVersion()
    {
        // forVariable sets the alias planVersion used in generated queries; the null argument is
        // the schema, so the table name is used without one.
        super(QPlanVersion.class, PathMetadataFactory.forVariable("planVersion"), null, "JPO_PLAN_VERSION");
        // Each addMetadata links a property to its database column, for example planId to PLAN_ID,
        // so renaming a column means changing it here.
        addMetadata(id, ColumnMetadata.named("ID"));
        addMetadata(planId, ColumnMetadata.named("PLAN_ID"));
        addMetadata(versionId, ColumnMetadata.named("VERSION_ID"));
        addMetadata(xProjectVersionId, ColumnMetadata.named("X_PROJECT_VERSION_ID"));
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public NumberPath<Long> versionId()
    {
        return versionId;
    }

    public NumberPath<Long> xProjectVersionId()
    {
        return xProjectVersionId;
    }
}
