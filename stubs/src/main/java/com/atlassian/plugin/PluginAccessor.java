// Stand-in for the host's plug-in registry.
package com.atlassian.plugin;

public class PluginAccessor
{
}
