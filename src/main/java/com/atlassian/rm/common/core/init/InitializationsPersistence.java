/*
 * Records and checks upgrade task runs in the initializations table through Querydsl, always on
 * the connection the caller passes. A caller checks hasRun before running a task and calls
 * recordRun afterwards; this class does not enforce that order.
 */
package com.atlassian.rm.common.core.init;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.springframework.stereotype.Component;

/**
 * Which of the plug-in's upgrade tasks have run, in table {@code initializations}.
 */
@Component("com.atlassian.rm.common.core.init.InitializationsPersistence")
public class InitializationsPersistence
{
    private static final QInitialization INITIALIZATIONS = new QInitialization();

    public boolean hasRun(final ConnectionAdapter connection, final String key)
    {
        // Selects a constant for the first matching row only; any row with the key counts as run,
        // whatever its version.
        return connection.query().selectOne().from(INITIALIZATIONS).where(INITIALIZATIONS.taskKey.eq(key)).fetchFirst() != null;
    }

    public void recordRun(final ConnectionAdapter connection, final String key, final int version)
    {
        // Always inserts a new row; calling it twice for one key adds two rows unless the table
        // itself forbids it.
        connection.query().insert(INITIALIZATIONS)
                .set(INITIALIZATIONS.taskKey, key)
                .set(INITIALIZATIONS.version, version)
                .execute();
    }

    /**
     * Querydsl metadata for the table: the constructor passes the path type, the variable name, a
     * null schema and the table name, and the fields map the task_key and version columns.
     */
    private static final class QInitialization extends RelationalPathBase<QInitialization>
    {
        private final StringPath taskKey = createString("task_key");
        private final NumberPath<Integer> version = createNumber("version", Integer.class);

        private QInitialization()
        {
            super(QInitialization.class, "initializations", null, "initializations");
        }
    }
}
