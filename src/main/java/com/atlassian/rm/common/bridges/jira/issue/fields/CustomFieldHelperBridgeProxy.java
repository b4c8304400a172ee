package com.atlassian.rm.common.bridges.jira.issue.fields;

/**
 * Handed out by {@code TeamCustomFieldTypeHelper}; no caller uses a member of it yet.
 */
public interface CustomFieldHelperBridgeProxy
{
}
