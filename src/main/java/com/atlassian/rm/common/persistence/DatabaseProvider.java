/*
 * Hands persistence work a ConnectionAdapter and scopes the connection behind it. inTransaction
 * opens a connection with auto-commit off and puts its adapter in a thread-local. Every run or
 * nested inTransaction on that thread then reuses that adapter, so all of that work commits or
 * rolls back together. Outside such a scope, each run opens its own connection and closes it when
 * the work returns. One QueryDSL configuration, built from the metadata of the first connection,
 * serves all adapters.
 */
package com.atlassian.rm.common.persistence;

import com.google.common.primitives.Primitives;
import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLTemplatesRegistry;
import com.querydsl.sql.dml.SQLInsertClause;

import java.sql.Connection;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs work on a connection to the host database: the connection of the transaction open on this
 * thread, or else a new connection that commits each statement.
 */
@Component("com.atlassian.rm.common.persistence.DatabaseProvider")
public class DatabaseProvider
{
    private final DataSource dataSource;
    /**
     * Set only while inTransaction is running on this thread and always removed before it returns,
     * so a later call on a pooled thread never sees a stale adapter.
     */
    private final ThreadLocal<ConnectionAdapter> transactionConnection = new ThreadLocal<>();
    /**
     * Created lazily on the first connection and then reused for every later connection.
     */
    private volatile Configuration configuration;

    @Autowired
    public DatabaseProvider(final DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    public <T> T run(final PersistenceFunction<T> function) throws Exception
    {
        // A non-null value means an enclosing inTransaction owns the connection, so the work runs
        // on it and neither commits nor closes it.
        final ConnectionAdapter current = transactionConnection.get();
        if (current != null)
        {
            return function.apply(current);
        }
        // No transaction is open: try-with-resources closes the new connection even when the
        // function throws.
        try (Connection connection = dataSource.getConnection())
        {
            return function.apply(new ConnectionAdapter(connection, configuration(connection)));
        }
    }

    /**
     * Runs the function in one transaction on this thread: every {@link #run} inside it shares its
     * connection. A transaction already open is joined.
     */
    public <T> T inTransaction(final PersistenceFunction<T> function) throws Exception
    {
        // Nested call: the work joins the outer transaction, and only the outermost call commits
        // or rolls back.
        if (transactionConnection.get() != null)
        {
            return run(function);
        }
        try (Connection connection = dataSource.getConnection())
        {
            // Must come before any work runs, or each statement would commit by itself and could
            // not be rolled back.
            connection.setAutoCommit(false);
            final ConnectionAdapter adapter = new ConnectionAdapter(connection, configuration(connection));
            // Published before the function runs, so every run called inside it, directly or
            // through other components, finds this adapter.
            transactionConnection.set(adapter);
            try
            {
                final T result = function.apply(adapter);
                // Commits only if the function returned normally; its result goes back to the
                // caller after the commit.
                connection.commit();
                return result;
            }
            catch (Exception | Error e)
            {
                // Errors are caught too, so no partial work is left open on the connection before
                // it closes; the original throwable is then rethrown.
                connection.rollback();
                throw e;
            }
            finally
            {
                // Runs before try-with-resources closes the connection, so the thread-local never
                // points at a closed connection.
                transactionConnection.remove();
            }
        }
    }

    public <T> T executeWithKey(final ConnectionAdapter connection, final SQLInsertClause insert, final Class<T> keyType)
    {
        // Wrapping turns a primitive key class such as long.class into Long.class; the connection
        // argument takes no part in the call.
        return insert.executeWithKey(Primitives.wrap(keyType));
    }

    private Configuration configuration(final Connection connection) throws Exception
    {
        // A null value means no connection has been seen yet; after that first one, later
        // connections reuse the templates picked for it.
        if (configuration == null)
        {
            configuration = new Configuration(new SQLTemplatesRegistry().getTemplates(connection.getMetaData()));
        }
        return configuration;
    }
}
