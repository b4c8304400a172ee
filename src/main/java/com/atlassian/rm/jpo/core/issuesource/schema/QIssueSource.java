/*
 * QueryDSL path model of the JPO_ISSUE_SOURCE table with the columns ID, PLAN_ID, SOURCE_TYPE and
 * SOURCE_VALUE. The constructor is private, so the one shared ISSUE_SOURCE instance is what
 * queries use. The fields are reached through accessor methods.
 */
package com.atlassian.rm.jpo.core.issuesource.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QIssueSource extends RelationalPathBase<QIssueSource>
{
    /**
     * One shared instance, so every query refers to the table through the same paths.
     */
    public static final QIssueSource ISSUE_SOURCE = new QIssueSource();

    private final NumberPath<Long> id = createNumber("ID", Long.class);
    private final NumberPath<Long> planId = createNumber("PLAN_ID", Long.class);
    /**
     * The Java names differ from the column names: type maps to SOURCE_TYPE and value maps to
     * SOURCE_VALUE.
     */
    private final StringPath type = createString("SOURCE_TYPE");
    private final StringPath value = createString("SOURCE_VALUE");

    private QIssueSource()
    {
        // Passes null as the schema, so the table name is used without a schema qualifier;
        // issueSource is the variable name for the path.
        super(QIssueSource.class, PathMetadataFactory.forVariable("issueSource"), null, "JPO_ISSUE_SOURCE");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public StringPath type()
    {
        return type;
    }

    public StringPath value()
    {
        return value;
    }
}
