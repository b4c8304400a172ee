/*
 * Spring component that hands every TeamServiceBridge bean to VersionAwareSpringProxy, whose
 * inherited get satisfies TeamServiceBridgeProxy.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultTeamServiceBridgeProxy")
class DefaultTeamServiceBridgeProxy extends VersionAwareSpringProxy<TeamServiceBridge> implements TeamServiceBridgeProxy
{
    @Autowired
    DefaultTeamServiceBridgeProxy(final List<TeamServiceBridge> beans)
    {
        // The class token goes to the superclass with the list of beans.
        super(beans, TeamServiceBridge.class);
    }
}
