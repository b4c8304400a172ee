/*
 * Holds the persistence object that subclass services read and delete their entities through; it
 * is set once at construction and never replaced.
 */
package com.atlassian.rm.common.api.base;

/**
 * Base of the core services: the persistence of the entities (of type E, with ids of type K) they serve.
 */
public abstract class BaseCoreServiceImpl<K, E>
{
    protected final BasePersistence<E> persistence;

    protected BaseCoreServiceImpl(final BasePersistence<E> persistence)
    {
        this.persistence = persistence;
    }
}
