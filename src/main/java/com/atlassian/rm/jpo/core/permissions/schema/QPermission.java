/*
 * Describes the two permission tables for Querydsl SQL queries. Both share the holder type, holder
 * key and permission columns, and differ only in the name of the target id column, so one class
 * serves both through its two constants.
 */
package com.atlassian.rm.jpo.core.permissions.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

/**
 * The permissions of plans and of programs: one table each, of the same shape.
 */
public class QPermission extends RelationalPathBase<QPermission>
{
    public static final QPermission PLAN_PERMISSION = new QPermission("JPO_PLAN_PERMISSION", "PLAN_ID");
    public static final QPermission PROGRAM_PERMISSION = new QPermission("JPO_PROGRAM_PERMISSION", "PROGRAM_ID");

    private final NumberPath<Long> targetId;
    /**
     * Field initializers run after the super constructor, so these column paths are created on a
     * base that is already set up. Only targetId waits for the constructor body, because its
     * column name is a parameter.
     */
    private final StringPath holderType = createString("HOLDER_TYPE");
    private final StringPath holderKey = createString("HOLDER_KEY");
    private final NumberPath<Integer> permission = createNumber("PERMISSION", Integer.class);

    private QPermission(final String table, final String targetIdColumn)
    {
        super(QPermission.class, PathMetadataFactory.forVariable(table.toLowerCase()), null, table);
        targetId = createNumber(targetIdColumn, Long.class);
    }

    public NumberPath<Long> targetId()
    {
        return targetId;
    }

    public StringPath holderType()
    {
        return holderType;
    }

    public StringPath holderKey()
    {
        return holderKey;
    }

    public NumberPath<Integer> permission()
    {
        return permission;
    }
}
