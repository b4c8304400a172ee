/*
 * Reads and writes the plug-in's system permissions in the JPO_PLUGIN_PERMISSION table through
 * Querydsl and the shared QPluginPermission instance. A read fetches all rows in one database call
 * and then maps them to PermissionAssignment. A write inserts every assignment inside a single
 * transaction. The row id is neither returned nor set, so the database supplies it.
 */
package com.radiantminds.roadmap.permissions;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.querydsl.core.Tuple;
import com.radiantminds.roadmap.api.PermissionAssignment;
import com.radiantminds.roadmap.api.PluginPermissionManagementService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.radiantminds.roadmap.permissions.QPluginPermission.PLUGIN_PERMISSION;

@Component("com.radiantminds.roadmap.permissions.DefaultPluginPermissionManagementService")
public class DefaultPluginPermissionManagementService implements PluginPermissionManagementService
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public DefaultPluginPermissionManagementService(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public List<PermissionAssignment> getSystemPermissions() throws Exception
    {
        // Only the six value columns are fetched; the id serves only for ordering, so results come
        // sorted by ascending id.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(PLUGIN_PERMISSION.targetType(), PLUGIN_PERMISSION.targetId(), PLUGIN_PERMISSION.holderType(),
                        PLUGIN_PERMISSION.holderId(), PLUGIN_PERMISSION.permission(), PLUGIN_PERMISSION.version())
                .from(PLUGIN_PERMISSION)
                .orderBy(PLUGIN_PERMISSION.id().asc())
                .fetch());
        // Mapping runs after databaseProvider.run has returned the rows; Stream.toList returns a
        // list the caller cannot change.
        return rows.stream()
                .map(row -> new PermissionAssignment(row.get(PLUGIN_PERMISSION.targetType()),
                        row.get(PLUGIN_PERMISSION.targetId()), row.get(PLUGIN_PERMISSION.holderType()),
                        row.get(PLUGIN_PERMISSION.holderId()), row.get(PLUGIN_PERMISSION.permission()),
                        row.get(PLUGIN_PERMISSION.version())))
                .toList();
    }

    /**
     * Creates all the permissions or, when one fails, none.
     */
    @Override
    public void createSystemPermissions(final List<PermissionAssignment> permissions) throws Exception
    {
        databaseProvider.inTransaction(connection -> {
            // One INSERT runs per assignment, in list order, all on the transaction's connection;
            // an empty list inserts nothing.
            for (final PermissionAssignment permission : permissions)
            {
                connection.query().insert(PLUGIN_PERMISSION)
                        .set(PLUGIN_PERMISSION.targetType(), permission.getTargetType())
                        .set(PLUGIN_PERMISSION.targetId(), permission.getTargetId())
                        .set(PLUGIN_PERMISSION.holderType(), permission.getHolderType())
                        .set(PLUGIN_PERMISSION.holderId(), permission.getHolderId())
                        .set(PLUGIN_PERMISSION.permission(), permission.getPermission())
                        .set(PLUGIN_PERMISSION.version(), permission.getVersion())
                        .execute();
            }
            // The transaction callback must return a value, and none is needed here.
            return null;
        });
    }
}
