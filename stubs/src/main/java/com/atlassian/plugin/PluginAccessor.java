// Stand-in for the host's plug-in registry: the plug-ins the launcher has enabled (the one its descriptor declares).
package com.atlassian.plugin;

import java.util.Set;

public class PluginAccessor
{
    private final Set<String> enabledPluginKeys;

    public PluginAccessor(final Set<String> enabledPluginKeys)
    {
        this.enabledPluginKeys = enabledPluginKeys;
    }

    public boolean isPluginEnabled(final String key)
    {
        return enabledPluginKeys.contains(key);
    }
}
