/*
 * Gives the current person bridge, or throws PluginNotAvailableException.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

public interface PersonServiceBridgeProxy
{
    PersonServiceBridge get() throws PluginNotAvailableException;
}
