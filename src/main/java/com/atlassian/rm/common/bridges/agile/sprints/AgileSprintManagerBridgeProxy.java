/*
 * Hands out the sprint bridge, failing with PluginNotAvailableException when no implementation
 * fits.
 */
package com.atlassian.rm.common.bridges.agile.sprints;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface AgileSprintManagerBridgeProxy
{
    AgileSprintManagerBridge get() throws PluginNotAvailableException;
}
