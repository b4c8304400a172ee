/*
 * Converts objects to JSON and back through one shared, static Gson instance that skips every
 * field lacking @Expose, on writing and on reading alike.
 */
package com.atlassian.rm.common.basics.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Turns the plug-in's Gson entities into JSON and back; only fields marked with {@code @Expose} are
 * written and read.
 */
public class GsonJsonTransformer
{
    /**
     * Built once and shared by all instances; Gson instances are thread-safe, so concurrent calls
     * need no locking.
     */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    public String toJson(final Object entity)
    {
        return GSON.toJson(entity);
    }

    public <T> T fromJson(final String json, final Class<T> type)
    {
        return GSON.fromJson(json, type);
    }
}
