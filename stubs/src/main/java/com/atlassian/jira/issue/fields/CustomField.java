// Stand-in for Jira's custom field: a custom field of the seeded Jira data (jira-data.json "customFields").
package com.atlassian.jira.issue.fields;

public class CustomField
{
    private Long id;
    private String name;
    private String description;

    public CustomField(final Long id, final String name, final String description)
    {
        this.id = id;
        this.name = name;
        this.description = description;
    }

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
}
