/*
 * Stores the saved views, grouped by plan id, as one JSON tree and reads them back with the same
 * declared type.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.SavedView;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson wrapper for the saved views keyed by plan id, as their plain fields.
 */
public class GsonSavedViewExportData implements GsonEntity
{
    private static final Gson PLAIN = new Gson();
    /**
     * The explicit map type makes Gson parse the JSON property names back into Long keys and the
     * values into SavedView lists.
     */
    private static final Type SAVED_VIEWS = new TypeToken<Map<Long, List<SavedView>>>() {}.getType();

    @Expose
    private JsonElement savedViews;

    public GsonSavedViewExportData(final Map<Long, List<SavedView>> savedViews)
    {
        // Passing the type gives Gson the declared generics when it writes, not just the runtime
        // map class.
        this.savedViews = PLAIN.toJsonTree(savedViews, SAVED_VIEWS);
    }

    public Map<Long, List<SavedView>> toSavedViews()
    {
        return PLAIN.fromJson(savedViews, SAVED_VIEWS);
    }
}
