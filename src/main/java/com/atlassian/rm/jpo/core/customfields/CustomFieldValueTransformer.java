/*
 * Turns one Gson JsonElement into a ScenarioIssueCustomField that has exactly one typed slot set
 * to a changed value. The other slots are left null.
 */
package com.atlassian.rm.jpo.core.customfields;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.customfield.data.ScenarioIssueCustomField;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Reads an exported custom field value back by its JSON kind: a string, a whole number, a decimal
 * number, or an array of strings. Text and short string values are both written as JSON strings, so
 * both come back as string values.
 */
@Component("com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer")
public class CustomFieldValueTransformer
{
    public ScenarioIssueCustomField transform(final JsonElement value)
    {
        // A missing element and a JSON null both give null rather than an empty field.
        if (value == null || value.isJsonNull())
        {
            return null;
        }
        if (value.isJsonArray())
        {
            final List<String> values = new ArrayList<>();
            // Each array element is read with getAsString, so numbers inside an array come back as
            // their string form.
            value.getAsJsonArray().forEach(element -> values.add(element.getAsString()));
            // The list value goes in the fifth constructor slot; the string, long and double
            // values use the first, third and fourth.
            return new ScenarioIssueCustomField(null, null, null, null, ScenarioField.createChanged(values));
        }
        // getAsJsonPrimitive throws for a JSON object, so only arrays, numbers, strings and
        // booleans get past this point.
        if (value.getAsJsonPrimitive().isNumber())
        {
            final String number = value.getAsString();
            // The number's own text decides the slot: "42" and "-7" match and become longs, while
            // "3.5" and "1e3" do not and become doubles (3.5 and 1000.0).
            return number.matches("-?\\d+")
                    ? new ScenarioIssueCustomField(null, null, ScenarioField.createChanged(value.getAsLong()), null, null)
                    : new ScenarioIssueCustomField(null, null, null, ScenarioField.createChanged(value.getAsDouble()), null);
        }
        // Strings land here, and so do booleans, which getAsString turns into "true" or "false".
        return new ScenarioIssueCustomField(ScenarioField.createChanged(value.getAsString()), null, null, null, null);
    }
}
