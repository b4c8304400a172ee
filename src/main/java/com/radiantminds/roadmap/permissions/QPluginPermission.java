/*
 * Querydsl description of the JPO_PLUGIN_PERMISSION table used by
 * DefaultPluginPermissionManagementService. Unlike the team tables, it extends RelationalPathBase
 * directly and declares its own id path. It adds no column metadata, so each path's name is used
 * as the column name.
 */
package com.radiantminds.roadmap.permissions;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QPluginPermission extends RelationalPathBase<QPluginPermission>
{
    /**
     * This is the shared instance; the private constructor lets no other be made.
     */
    public static final QPluginPermission PLUGIN_PERMISSION = new QPluginPermission();

    private final NumberPath<Long> id = createNumber("ID", Long.class);
    private final StringPath targetType = createString("TARGET_TYPE");
    private final StringPath targetId = createString("TARGET_ID");
    private final StringPath holderType = createString("HOLDER_TYPE");
    private final StringPath holderId = createString("HOLDER_ID");
    private final StringPath permission = createString("PERMISSION");
    private final NumberPath<Long> version = createNumber("VERSION", Long.class);

    private QPluginPermission()
    {
        // The schema argument is null, so no schema is named for the table here.
        super(QPluginPermission.class, PathMetadataFactory.forVariable("jpo_plugin_permission"), null, "JPO_PLUGIN_PERMISSION");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public StringPath targetType()
    {
        return targetType;
    }

    public StringPath targetId()
    {
        return targetId;
    }

    public StringPath holderType()
    {
        return holderType;
    }

    public StringPath holderId()
    {
        return holderId;
    }

    public StringPath permission()
    {
        return permission;
    }

    public NumberPath<Long> version()
    {
        return version;
    }
}
