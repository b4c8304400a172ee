package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;

import java.util.Collection;

import javax.annotation.Nullable;

public class GsonScenarioFieldHelper
{
    @Nullable
    public static <T> GsonScenarioField<T> gsonScenarioField(ScenarioField<T> field)
    {
        // Only an unchanged field is left out; a deleted field has no value and keeps its deleted flag.
        if (field == null || field.isUnchanged())
        {
            return null;
        }
        else
        {
            return new GsonScenarioField<>(field.getValue().orElse(null), field.isDeleted());
        }
    }

    /**
     * An absent or empty collection yields a field with a null value, so its deleted flag is kept.
     */
    @Nullable
    public static <T> GsonScenarioField<GsonArrayList<T>> gsonScenarioFieldList(ScenarioField<? extends Collection<T>> fieldList)
    {
        if (fieldList == null || fieldList.isUnchanged())
        {
            return null;
        }
        else
        {
            GsonArrayList<T> gsonList = new GsonArrayList<>();
            if (fieldList.getValue().isPresent())
            {
                gsonList.addAll(fieldList.getValue().get());
            }

            // An empty list is sent as null, so "no items" and "no value" look the same in the
            // output.
            return new GsonScenarioField<>(gsonList.isEmpty() ? null : gsonList, fieldList.isDeleted());
        }
    }
}
