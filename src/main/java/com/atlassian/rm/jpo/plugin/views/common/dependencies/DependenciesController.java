/*
 * Reports whether the plug-in's pages can work, by checking that the plug-in with key
 * com.atlassian.teams is enabled in Jira.
 */
package com.atlassian.rm.jpo.plugin.views.common.dependencies;

import com.atlassian.plugin.PluginAccessor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The pages need the teams side of the plug-in, which the planning side reaches through its bridges.
 */
@Component("com.atlassian.rm.jpo.plugin.views.common.dependencies.DependenciesController")
public class DependenciesController
{
    private static final String TEAMS_PLUGIN_KEY = "com.atlassian.teams";

    private final PluginAccessor pluginAccessor;

    @Autowired
    public DependenciesController(final PluginAccessor pluginAccessor)
    {
        this.pluginAccessor = pluginAccessor;
    }

    public boolean areDependenciesSatisfied()
    {
        // A plug-in that is installed but disabled counts as not satisfied, because only the
        // enabled state is checked.
        return pluginAccessor.isPluginEnabled(TEAMS_PLUGIN_KEY);
    }
}
