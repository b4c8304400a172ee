// Stand-in for Jira's builder of REST schemas.
package com.atlassian.jira.issue.fields.rest.json;

public final class JsonTypeBuilder
{
    private JsonTypeBuilder()
    {
    }

    public static JsonType custom(final String type, final String customKey, final Long customId)
    {
        return new JsonType(type, customKey, customId);
    }
}
