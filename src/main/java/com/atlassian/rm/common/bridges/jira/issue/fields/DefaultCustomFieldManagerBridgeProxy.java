/*
 * Selects the custom-field manager bridge from all injected implementations and turns the checked
 * failure of the inherited selection into an unchecked one.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.fields.DefaultCustomFieldManagerBridgeProxy")
class DefaultCustomFieldManagerBridgeProxy extends VersionAwareSpringProxy<CustomFieldManagerBridge> implements CustomFieldManagerBridgeProxy
{
    @Autowired
    DefaultCustomFieldManagerBridgeProxy(final List<CustomFieldManagerBridge> beans)
    {
        super(beans, CustomFieldManagerBridge.class);
    }

    @Override
    public CustomFieldManagerBridge get()
    {
        try
        {
            return super.get();
        }
        catch (PluginNotAvailableException e)
        {
            // The interface's get declares no checked exception, so a missing implementation
            // surfaces as IllegalStateException with the original exception as its cause.
            throw new IllegalStateException(e);
        }
    }
}
