/*
 * Checked exception that always carries both a message and the underlying cause.
 */
package com.atlassian.rm.common.env;

/**
 * A call into the host environment (Jira) failed.
 */
public class EnvironmentServiceException extends Exception
{
    public EnvironmentServiceException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
