package com.atlassian.rm.jp.core.importexport.data;

/**
 * An exported Jira issue: what the import finds it by on another instance.
 */
public record IssueExportData(String summary, long projectId)
{
}
