package com.atlassian.rm.jp.core.importexport.data;

/**
 * An exported Jira version: what the import finds it by on another instance.
 */
public record ReleaseExportData(long projectId, String name)
{
}
