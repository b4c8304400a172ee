/*
 * Selects the custom-field update bridge from every injected implementation; unlike the manager
 * proxy, it lets PluginNotAvailableException reach the caller.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.fields.DefaultCustomFieldUpdateBridgeProxy")
class DefaultCustomFieldUpdateBridgeProxy extends VersionAwareSpringProxy<CustomFieldUpdateBridge> implements CustomFieldUpdateBridgeProxy
{
    @Autowired
    DefaultCustomFieldUpdateBridgeProxy(final List<CustomFieldUpdateBridge> beans)
    {
        super(beans, CustomFieldUpdateBridge.class);
    }
}
