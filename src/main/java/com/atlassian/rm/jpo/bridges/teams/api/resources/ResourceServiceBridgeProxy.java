/*
 * Hands out a ResourceServiceBridge, or throws PluginNotAvailableException when none can be
 * supplied.
 */
package com.atlassian.rm.jpo.bridges.teams.api.resources;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface ResourceServiceBridgeProxy
{
    ResourceServiceBridge get() throws PluginNotAvailableException;
}
