/*
 * Factory of service accessors bound to the application context. Creating an accessor looks
 * nothing up; the lookup happens only when its perform is called, so a service that appears later
 * is still found.
 */
package com.atlassian.rm.common.bridges.api.plugins.access;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Finds the services that the other half of the plug-in exports. In Jira they are another bundle's;
 * here both halves run in one Spring context.
 */
@Component("com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider")
public class BundleServiceAccessorProvider
{
    private final ApplicationContext context;

    @Autowired
    public BundleServiceAccessorProvider(final ApplicationContext context)
    {
        this.context = context;
    }

    /**
     * Each call returns a new accessor; none are cached.
     */
    public <S> BundleServiceAccessor<S> createServiceAccessor(final Class<S> serviceType)
    {
        return new BundleServiceAccessor<>(context, serviceType);
    }
}
