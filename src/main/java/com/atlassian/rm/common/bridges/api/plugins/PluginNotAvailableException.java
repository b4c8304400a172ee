/*
 * Checked exception raised by bridge proxies and service accessors when the implementation or
 * service they need cannot be found.
 */
package com.atlassian.rm.common.bridges.api.plugins;

/**
 * The plug-in, or the service of it, that a bridge needs is not there.
 */
public class PluginNotAvailableException extends Exception
{
    public PluginNotAvailableException(final String message)
    {
        super(message);
    }

    public PluginNotAvailableException(final Throwable cause)
    {
        super(cause);
    }
}
