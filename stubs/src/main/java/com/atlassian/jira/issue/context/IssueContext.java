// Stand-in for Jira's project and issue type context of an issue (none is kept here).
package com.atlassian.jira.issue.context;

public interface IssueContext
{
}
