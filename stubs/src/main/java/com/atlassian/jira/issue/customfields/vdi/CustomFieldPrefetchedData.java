// Stand-in for Jira's value of a custom field fetched ahead for an issue list.
package com.atlassian.jira.issue.customfields.vdi;

public class CustomFieldPrefetchedData
{
    private final Object data;

    public CustomFieldPrefetchedData(final Object data)
    {
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }
}
