/*
 * Turns a GsonScenarioField from a request into a ScenarioField with three possible outcomes:
 * unchanged, deleted, or changed to the given value.
 */
package com.atlassian.rm.jpo.rest.service.common;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public final class ScenarioFieldTransformer
{
    private ScenarioFieldTransformer()
    {
    }

    /**
     * An absent field is unchanged.
     */
    public static <T> ScenarioField<T> transform(final GsonScenarioField<? extends T> field)
    {
        if (field == null)
        {
            return ScenarioField.createUnchanged();
        }
        // deleted wins over value, so {value: 5, deleted: true} becomes deleted.
        return field.isDeleted() ? ScenarioField.createDeleted() : ScenarioField.createChanged(field.getValue());
    }
}
