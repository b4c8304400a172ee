/*
 * Hands out the custom-field manager bridge without declaring a checked exception.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

public interface CustomFieldManagerBridgeProxy
{
    /**
     * The custom field manager is part of Jira itself, so it is always there.
     */
    CustomFieldManagerBridge get();
}
