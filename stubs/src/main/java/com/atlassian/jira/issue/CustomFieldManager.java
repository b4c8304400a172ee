// Stand-in for Jira's custom field manager over the custom fields of the seeded Jira data.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import jirahost.JiraData;

import java.util.Collection;
import java.util.List;

public class CustomFieldManager
{
    private final JiraData data;

    public CustomFieldManager(final JiraData data)
    {
        this.data = data;
    }

    public Collection<CustomField> getCustomFieldObjectsByName(final String name)
    {
        return data.customFields.stream().filter(field -> field.getName().equals(name)).toList();
    }

    public CustomField getCustomFieldObject(final Long id)
    {
        return data.customFields.stream().filter(field -> field.getIdAsLong().equals(id)).findFirst().orElse(null);
    }

    public List<CustomField> getCustomFieldObjects()
    {
        return List.copyOf(data.customFields);
    }

    /**
     * Changes only the in-memory field of the seeded data; nothing is persisted.
     */
    public void updateCustomField(final Long id, final String name, final String description)
    {
        data.customFields.stream().filter(field -> field.getIdAsLong().equals(id)).forEach(field -> field.update(name, description));
    }
}
