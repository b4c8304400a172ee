/*
 * Carries an optional value in JSON as the value plus an explicit isSet flag, so an unset field
 * stays distinguishable from one set to null.
 */
package com.atlassian.rm.common.basics.gson.entities;

import com.google.gson.annotations.Expose;

import java.util.Optional;

/**
 * JSON form of a value that may be unset: the value and whether it is set.
 */
public class GsonValueField<T> implements GsonEntity
{
    @Expose
    private T value;

    @Expose
    private boolean isSet;

    public GsonValueField(final T value, final boolean isSet)
    {
        this.value = value;
        this.isSet = isSet;
    }

    public static <T> GsonValueField<T> fromCoreEntity(final Optional<T> field)
    {
        // An empty Optional becomes value null with isSet false, and Optional.of(5) becomes value
        // 5 with isSet true; orElse builds the unset object even when the Optional has a value.
        return field.map(value -> new GsonValueField<>(value, true)).orElse(new GsonValueField<>(null, false));
    }

    public T getValue()
    {
        return value;
    }
}
