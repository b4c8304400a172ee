/*
 * Copies any map into a GsonHashMap, a concrete type that Gson can name and fill when reading a
 * JSON object.
 */
package com.atlassian.rm.common.basics.gson.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that Gson writes as a JSON object and reads back into this concrete type.
 */
public class GsonHashMap<K, V> extends HashMap<K, V>
{
    /**
     * Shallow copy: keys and values are shared with the source, but later puts or removes on
     * either map do not affect the other; a null map makes putAll throw NullPointerException.
     */
    public static <K, V> GsonHashMap<K, V> newGsonHashMap(final Map<K, V> map)
    {
        final GsonHashMap<K, V> gsonHashMap = new GsonHashMap<>();
        gsonHashMap.putAll(map);
        return gsonHashMap;
    }
}
