package com.atlassian.rm.common.persistence.transaction;

import com.atlassian.rm.common.persistence.PersistenceFunction;

/**
 * Work done on the connection of the current transaction.
 */
@FunctionalInterface
public interface DatabaseTransactional<T> extends PersistenceFunction<T>
{
}
