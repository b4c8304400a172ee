/*
 * Spring component that gives access to the PluginPermissionManagementServiceBridge beans through
 * the PluginPermissionManagementServiceBridgeProxy interface. It does this by extending
 * Portfolio1VersionAwareSpringProxy and adds no logic of its own.
 */
package com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions;

import com.atlassian.plugin.PluginAccessor;
import com.atlassian.rm.common.bridges.jpo1.api.common.Portfolio1VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.DefaultPluginPermissionManagementServiceBridgeProxy")
class DefaultPluginPermissionManagementServiceBridgeProxy
        extends Portfolio1VersionAwareSpringProxy<PluginPermissionManagementServiceBridge>
        implements PluginPermissionManagementServiceBridgeProxy
{
    @Autowired
    protected DefaultPluginPermissionManagementServiceBridgeProxy(
            final PluginAccessor pluginAccessor,
            final List<PluginPermissionManagementServiceBridge> beans
    )
    {
        // All work is delegated to the superclass, which receives the plugin accessor, every
        // Spring bean implementing the bridge interface, and the interface class the proxy is
        // typed for.
        super(pluginAccessor, beans, PluginPermissionManagementServiceBridge.class);
    }
}
