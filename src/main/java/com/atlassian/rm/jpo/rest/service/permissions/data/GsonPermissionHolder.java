/*
 * Carries a permission holder's type and key as JSON. Holders are created from code only through
 * TO_GSON, and toSystemEntity checks both fields before it builds a PermissionHolder.
 */
package com.atlassian.rm.jpo.rest.service.permissions.data;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;
import com.google.gson.annotations.Expose;

import java.util.function.Function;

/**
 * JSON form of a permission holder: its type and its key (user key or group name).
 */
public class GsonPermissionHolder implements GsonEntity
{
    /**
     * A mapping function for streams; the constructor is private, so code builds instances only
     * through this function.
     */
    public static final Function<PermissionHolder, GsonPermissionHolder> TO_GSON =
            holder -> new GsonPermissionHolder(holder.getType(), holder.getKey());

    @Expose
    private PermissionHolderType type;

    @Expose
    private String key;

    private GsonPermissionHolder(final PermissionHolderType type, final String key)
    {
        // Values are stored without checks; validation waits until toSystemEntity.
        this.type = type;
        this.key = key;
    }

    /**
     * Both the type and the key are required.
     */
    public PermissionHolder toSystemEntity() throws DataValidationException
    {
        // A field missing from the JSON is null after Gson reads it, which is what the checks
        // reject.
        return new PermissionHolder(Validation.notNull(type), Validation.notNull(key));
    }
}
