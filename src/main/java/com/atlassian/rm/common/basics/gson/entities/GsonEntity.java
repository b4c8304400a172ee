package com.atlassian.rm.common.basics.gson.entities;

/**
 * Marks a class whose {@code @Expose} fields are the JSON form of a plug-in entity.
 */
public interface GsonEntity
{
}
