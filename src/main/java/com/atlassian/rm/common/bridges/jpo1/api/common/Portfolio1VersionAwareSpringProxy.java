/*
 * Base for the proxies of the older planning API's bridges; the choice of bean works exactly as in
 * VersionAwareSpringProxy.
 */
package com.atlassian.rm.common.bridges.jpo1.api.common;

import com.atlassian.plugin.PluginAccessor;
import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

/**
 * Version-aware proxy for the bridges to the older planning API (com.radiantminds.roadmap.api).
 */
public abstract class Portfolio1VersionAwareSpringProxy<T> extends VersionAwareSpringProxy<T>
{
    protected Portfolio1VersionAwareSpringProxy(final PluginAccessor pluginAccessor, final List<T> beans, final Class<T> type)
    {
        super(beans, type);
    }
}
