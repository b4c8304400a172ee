/*
 * Gives the current ability bridge, or throws PluginNotAvailableException.
 */
package com.atlassian.rm.jpo.bridges.teams.api.ability;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface AbilityServiceBridgeProxy
{
    AbilityServiceBridge get() throws PluginNotAvailableException;
}
