// Stand-in for Jira's value of a field in REST: an object that is written out as JSON.
package com.atlassian.jira.issue.fields.rest.json;

public class JsonData
{
    private final Object data;

    public JsonData(final Object data)
    {
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }
}
