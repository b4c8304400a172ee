// Stand-in for Jira's scheduler exception.
package com.atlassian.scheduler;

public class SchedulerServiceException extends Exception
{
    public SchedulerServiceException(final String message)
    {
        super(message);
    }
}
