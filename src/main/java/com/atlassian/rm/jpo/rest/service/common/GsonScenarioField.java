/*
 * Carries one field of a scenario change over JSON, as a new value plus a deleted flag.
 * ScenarioFieldTransformer reads it, and there the deleted flag outweighs the value.
 */
package com.atlassian.rm.jpo.rest.service.common;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

/**
 * JSON form of a changed or deleted scenario field; an unchanged field is left out.
 */
public class GsonScenarioField<T> implements GsonEntity
{
    @Expose
    private T value;
    @Expose
    private boolean deleted;

    public GsonScenarioField(final T value, final boolean deleted)
    {
        this.value = value;
        this.deleted = deleted;
    }

    public T getValue()
    {
        return value;
    }

    public boolean isDeleted()
    {
        return deleted;
    }
}
