/*
 * Factory for GsonArrayList, copying a collection into the concrete list type.
 */
package com.atlassian.rm.common.rest.entities;

import java.util.Collection;

public final class GsonLists
{
    private GsonLists()
    {
    }

    public static <T> GsonArrayList<T> newArrayList(final Collection<? extends T> items)
    {
        final GsonArrayList<T> list = new GsonArrayList<>();
        // Keeps the source's iteration order, and fails on a null collection.
        list.addAll(items);
        return list;
    }
}
