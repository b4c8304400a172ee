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
        // An empty value returns null just like an unchanged one, so a deleted field with no value
        // is left out of the output as well.
        if (field == null || field.getValue().isEmpty() || field.isUnchanged())
        {
            return null;
        }
        else
        {
            return new GsonScenarioField<>(field.getValue().orElse(null), field.isDeleted());
        }
    }

    /**
     * Unlike gsonScenarioField, an absent or empty collection still yields a field with a null
     * value, so its deleted flag is kept.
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
