// Stand-in for Jira's custom field manager over the custom fields of the seeded Jira data.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import jirahost.JiraData;

import java.util.Collection;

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

    public void updateCustomField(final Long id, final String name, final String description)
    {
        data.customFields.replaceAll(field -> field.getIdAsLong().equals(id) ? new CustomField(id, name, description) : field);
    }
}
