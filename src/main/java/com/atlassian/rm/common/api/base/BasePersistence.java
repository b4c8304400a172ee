/*
 * Declares id-based reads, listings and deletes of one entity kind; every method may throw any
 * checked exception, so callers must handle or rethrow Exception.
 */
package com.atlassian.rm.common.api.base;

import com.atlassian.rm.common.persistence.ConnectionAdapter;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

/**
 * Reads and deletes of one kind of entity, by its id.
 */
public interface BasePersistence<E>
{
    Optional<E> get(long id) throws Exception;

    Collection<E> findAll(Set<Long> ids) throws Exception;

    /**
     * Paged listing by page number and page size; how pages are counted is left to the
     * implementation.
     */
    Collection<E> findAll(int page, int size) throws Exception;

    boolean delete(long id) throws Exception;

    boolean delete(long id, ConnectionAdapter connection) throws Exception;
}
