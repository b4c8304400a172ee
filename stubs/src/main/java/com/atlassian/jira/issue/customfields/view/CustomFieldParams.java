// Stand-in for Jira's posted values of a custom field: here the values posted under the field's own key.
package com.atlassian.jira.issue.customfields.view;

import java.util.List;

public class CustomFieldParams
{
    private final List<String> values;

    public CustomFieldParams(final List<String> values)
    {
        this.values = values;
    }

    /** The first value posted for the field itself, or null when none was. */
    public Object getFirstValueForNullKey()
    {
        return values.isEmpty() ? null : values.get(0);
    }
}
