/*
 * Picks one bean from a list by reading its SupportedVersions annotation on every call to get.
 */
package com.atlassian.rm.common.bridges.api;

import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

import java.util.List;

import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Hands out the implementation of a bridge whose {@link SupportedVersions} fits.
 */
public abstract class VersionAwareSpringProxy<T>
{
    /**
     * In the order Spring injected them; the first eligible bean wins.
     */
    private final List<T> beans;
    private final Class<T> type;

    protected VersionAwareSpringProxy(final List<T> beans, final Class<T> type)
    {
        this.beans = beans;
        this.type = type;
    }

    public T get() throws PluginNotAvailableException
    {
        for (final T bean : beans)
        {
            // getTargetClass looks through Spring AOP proxies to the real class, and
            // findAnnotation also searches superclasses and interfaces, so an annotation on a
            // proxied or inherited class is still found.
            final SupportedVersions versions = AnnotationUtils.findAnnotation(AopUtils.getTargetClass(bean), SupportedVersions.class);
            if (versions != null && versions.all())
            {
                return bean;
            }
        }
        // Reached when the list is empty or no bean has all set to true; the message names the
        // requested interface.
        throw new PluginNotAvailableException("No implementation of " + type.getName() + " supports this version");
    }
}
