/*
 * Stores all custom field export data as one JSON tree, written and read with a plain Gson.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.customfields;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.CustomFieldExportData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

/**
 * Gson wrapper for the plan and program custom fields, as their plain fields.
 */
public class GsonCustomFieldExportData implements GsonEntity
{
    private static final Gson PLAIN = new Gson();

    @Expose
    private JsonElement customFields;

    public GsonCustomFieldExportData(final CustomFieldExportData data)
    {
        // Every non-static, non-transient field of the data is written, because the plain Gson
        // does no @Expose filtering.
        this.customFields = PLAIN.toJsonTree(data);
    }

    public CustomFieldExportData toCustomFieldExportData()
    {
        return PLAIN.fromJson(customFields, CustomFieldExportData.class);
    }
}
