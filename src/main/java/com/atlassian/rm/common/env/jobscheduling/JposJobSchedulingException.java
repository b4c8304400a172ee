/*
 * Unchecked exception for scheduling failures, always carrying a message and a cause.
 */
package com.atlassian.rm.common.env.jobscheduling;

public class JposJobSchedulingException extends RuntimeException
{
    public JposJobSchedulingException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
