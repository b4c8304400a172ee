/*
 * Hands out the custom-field update bridge, or throws PluginNotAvailableException when none fits.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface CustomFieldUpdateBridgeProxy
{
    CustomFieldUpdateBridge get() throws PluginNotAvailableException;
}
