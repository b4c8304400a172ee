// Stand-in for Jira's configuration of a custom field in a context (none is kept here).
package com.atlassian.jira.issue.fields.config;

public interface FieldConfig
{
}
