/*
 * Looks up a service bean by type on every call and passes it to a callback, returning the
 * callback's result. Instances come only from BundleServiceAccessorProvider, since the constructor
 * is package-private.
 */
package com.atlassian.rm.common.bridges.api.plugins.access;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

import org.springframework.context.ApplicationContext;

/**
 * Calls a service that another part of the plug-in exports.
 */
public class BundleServiceAccessor<S>
{
    private final ApplicationContext context;
    private final Class<S> serviceType;

    BundleServiceAccessor(final ApplicationContext context, final Class<S> serviceType)
    {
        this.context = context;
        this.serviceType = serviceType;
    }

    /**
     * Runs the callback on the service; throws {@link PluginNotAvailableException} when no such
     * service is there.
     */
    public <T> T perform(final ServiceCallback<S, T> callback) throws Exception
    {
        // getIfUnique gives null both when no bean of the type exists and when several exist
        // without a primary one, so two candidates also lead to PluginNotAvailableException.
        final S service = context.getBeanProvider(serviceType).getIfUnique();
        if (service == null)
        {
            throw new PluginNotAvailableException("Service not available: " + serviceType.getName());
        }
        // Any exception from the callback reaches the caller unchanged.
        return callback.apply(service);
    }

    @FunctionalInterface
    public interface ServiceCallback<S, T>
    {
        T apply(S service) throws Exception;
    }
}
