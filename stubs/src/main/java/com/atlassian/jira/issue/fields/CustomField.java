// Stand-in for Jira's custom field: a custom field of the seeded Jira data (jira-data.json "customFields").
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.customfields.impl.AbstractCustomFieldType;

public class CustomField
{
    private Long id;
    private String name;
    private String description;
    /** The key of its type, given in the Jira data; the launcher joins the field to the type of that key. */
    private String customFieldTypeKey;
    private transient AbstractCustomFieldType<?, ?> customFieldType;

    public Long getIdAsLong()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void update(final String name, final String description)
    {
        this.name = name;
        this.description = description;
    }

    public String getCustomFieldTypeKey()
    {
        return customFieldTypeKey;
    }

    /** Null when no plug-in gives a type of its key. */
    public AbstractCustomFieldType<?, ?> getCustomFieldType()
    {
        return customFieldType;
    }

    public void setCustomFieldType(final AbstractCustomFieldType<?, ?> customFieldType)
    {
        this.customFieldType = customFieldType;
    }
}
