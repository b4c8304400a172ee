/*
 * Spring component that provides AbilityServiceBridgeProxy by handing every AbilityServiceBridge
 * bean to VersionAwareSpringProxy.
 */
package com.atlassian.rm.jpo.bridges.teams.api.ability;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.bridges.teams.api.ability.DefaultAbilityServiceBridgeProxy")
class DefaultAbilityServiceBridgeProxy extends VersionAwareSpringProxy<AbilityServiceBridge>
        implements AbilityServiceBridgeProxy
{
    /**
     * Spring injects every AbilityServiceBridge bean as the list, and the class argument tells the
     * base class which bridge type it serves.
     */
    @Autowired
    DefaultAbilityServiceBridgeProxy(final List<AbilityServiceBridge> beans)
    {
        super(beans, AbilityServiceBridge.class);
    }
}
