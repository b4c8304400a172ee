// Stand-in for Jira's context in which a field's type info is asked for (none is kept here).
package com.atlassian.jira.issue.fields.rest;

public interface FieldTypeInfoContext
{
}
