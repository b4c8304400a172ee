/*
 * Exposes DatabaseProvider's two scopes as a service: one opens a transaction for a unit of work,
 * the other joins the open transaction or falls back to a plain connection. Both delegate
 * entirely; nothing is kept here apart from the provider.
 */
package com.atlassian.rm.common.persistence.transaction;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.common.persistence.PersistenceFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.persistence.transaction.TransactionHandler")
public class TransactionHandler
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public TransactionHandler(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    /**
     * Runs the work in one database transaction; the provider it is given runs everything on that
     * transaction's connection.
     */
    public <T> T inDatabaseTransaction(final TransactionalWork<T> work) throws Exception
    {
        // The lambda ignores the adapter and passes on the provider itself, which works because
        // the provider's thread-local is already set, so every run call in the work reuses the
        // transaction's connection.
        return databaseProvider.inTransaction(connection -> work.run(databaseProvider));
    }

    /**
     * Runs the function on the transaction open on this thread, or on a new connection.
     */
    public <T> T reuseExistingDatabaseTransaction(final PersistenceFunction<T> function) throws Exception
    {
        // Has the same effect as calling run on the provider directly: it opens no transaction of
        // its own.
        return databaseProvider.run(function);
    }

    @FunctionalInterface
    public interface TransactionalWork<T>
    {
        /**
         * The parameter is the provider whose run calls join the open transaction.
         */
        T run(DatabaseProvider registry) throws Exception;
    }
}
