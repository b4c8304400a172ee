/*
 * Callback that receives a ConnectionAdapter and returns a result or throws.
 */
package com.atlassian.rm.common.persistence;

/**
 * Work done on one database connection.
 */
@FunctionalInterface
public interface PersistenceFunction<T>
{
    /**
     * May throw any exception; run and inTransaction pass it on to their callers.
     */
    T apply(ConnectionAdapter connection) throws Exception;
}
