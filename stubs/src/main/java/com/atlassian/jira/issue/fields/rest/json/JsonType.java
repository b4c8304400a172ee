// Stand-in for Jira's REST schema of a field: its JSON type, and for custom fields the type key and field id.
package com.atlassian.jira.issue.fields.rest.json;

public class JsonType
{
    private final String type;
    private final String custom;
    private final Long customId;

    JsonType(final String type, final String custom, final Long customId)
    {
        this.type = type;
        this.custom = custom;
        this.customId = customId;
    }
}
