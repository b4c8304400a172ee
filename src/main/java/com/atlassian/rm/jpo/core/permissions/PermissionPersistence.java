/*
 * Writes and reads permission assignments for one target id in whichever QPermission table the
 * caller passes, so plans and programs share this code and differ only in the table and its target
 * column. A holder is stored as its type's enum name plus its key, and a permission as its int
 * value. Reading reverses both, so the two methods must stay in step.
 */
package com.atlassian.rm.jpo.core.permissions;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.permissions.schema.QPermission;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;
import com.querydsl.core.Tuple;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stores the permission assignments of plans and programs, each in its table.
 */
@Component("com.atlassian.rm.jpo.core.permissions.PermissionPersistence")
public class PermissionPersistence
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public PermissionPersistence(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    /**
     * An assignment without a permission (an int value that names none) is refused by the table.
     */
    public void add(final QPermission table, final long targetId, final PermissionAssignment assignment) throws Exception
    {
        final Permission permission = assignment.permission();
        // The holder type is stored by its enum name, so renaming a PermissionHolderType constant
        // leaves older rows unreadable: get then calls valueOf on a name that no longer exists.
        databaseProvider.run(connection -> connection.query()
                .insert(table)
                .set(table.targetId(), targetId)
                .set(table.holderType(), assignment.holder().getType().name())
                .set(table.holderKey(), assignment.holder().getKey())
                .set(table.permission(), permission == null ? null : permission.getIntValue())
                .execute());
    }

    public List<PermissionAssignment> get(final QPermission table, final long targetId) throws Exception
    {
        // No ordering is requested, so rows come back in the database's order; a target with no
        // rows gives an empty list.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(table.holderType(), table.holderKey(), table.permission())
                .from(table)
                .where(table.targetId().eq(targetId))
                .fetch());
        // Stream.toList returns an unmodifiable list, so callers must copy it before changing it.
        return rows.stream()
                .map(row -> new PermissionAssignment(
                        new PermissionHolder(PermissionHolderType.valueOf(row.get(table.holderType())), row.get(table.holderKey())),
                        Permission.fromIntValue(row.get(table.permission()))))
                .toList();
    }
}
