/*
 * Hands out a TeamServiceBridge, or throws PluginNotAvailableException when none can be supplied.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface TeamServiceBridgeProxy
{
    TeamServiceBridge get() throws PluginNotAvailableException;
}
