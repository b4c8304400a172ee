// Stand-in for the entity engine's row: its fields and, by relation name, its related rows, all in memory.
package org.ofbiz.core.entity;

import java.util.List;
import java.util.Map;

public class GenericValue
{
    private final Map<String, String> fields;
    private final Map<String, List<GenericValue>> related;

    public GenericValue(final Map<String, String> fields, final Map<String, List<GenericValue>> related)
    {
        this.fields = fields;
        this.related = related;
    }

    public String getString(final String field)
    {
        return fields.get(field);
    }

    public List<GenericValue> getRelated(final String relationName) throws GenericEntityException
    {
        // An unknown relation name gives an empty list here and nothing is thrown, unlike the
        // entity engine, which throws for a relation its model lacks.
        return related.getOrDefault(relationName, List.of());
    }
}
