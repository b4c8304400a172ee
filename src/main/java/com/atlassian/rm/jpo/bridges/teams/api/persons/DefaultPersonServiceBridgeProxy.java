/*
 * Spring component that provides PersonServiceBridgeProxy by handing every PersonServiceBridge
 * bean to VersionAwareSpringProxy.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultPersonServiceBridgeProxy")
class DefaultPersonServiceBridgeProxy extends VersionAwareSpringProxy<PersonServiceBridge>
        implements PersonServiceBridgeProxy
{
    /**
     * Spring injects every PersonServiceBridge bean as the list, and the class argument tells the
     * base class which bridge type it serves.
     */
    @Autowired
    DefaultPersonServiceBridgeProxy(final List<PersonServiceBridge> beans)
    {
        super(beans, PersonServiceBridge.class);
    }
}
