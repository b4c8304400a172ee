// Stand-in for Jira's REST representation of a field's value on an issue.
package com.atlassian.jira.issue.fields.rest;

import com.atlassian.jira.issue.fields.rest.json.JsonData;

public class FieldJsonRepresentation
{
    private final JsonData standardData;

    public FieldJsonRepresentation(final JsonData standardData)
    {
        this.standardData = standardData;
    }

    public JsonData getStandardData()
    {
        return standardData;
    }
}
