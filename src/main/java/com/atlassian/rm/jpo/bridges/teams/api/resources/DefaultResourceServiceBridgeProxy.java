/*
 * Spring component that passes every ResourceServiceBridge bean it is given to
 * VersionAwareSpringProxy, which supplies the get method that ResourceServiceBridgeProxy requires.
 */
package com.atlassian.rm.jpo.bridges.teams.api.resources;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.bridges.teams.api.resources.DefaultResourceServiceBridgeProxy")
class DefaultResourceServiceBridgeProxy extends VersionAwareSpringProxy<ResourceServiceBridge>
        implements ResourceServiceBridgeProxy
{
    @Autowired
    DefaultResourceServiceBridgeProxy(final List<ResourceServiceBridge> beans)
    {
        // The class token goes to the superclass along with the list of beans.
        super(beans, ResourceServiceBridge.class);
    }
}
