// Stand-in for Jira's place of a field on an issue's field layout (none is kept here).
package com.atlassian.jira.issue.fields.layout.field;

public interface FieldLayoutItem
{
}
