// Stand-in for Jira's marker of fields that users set.
package com.atlassian.jira.issue.fields;

public interface UserField
{
}
