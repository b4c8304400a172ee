// Stand-in for Jira's scheduler schedule: an interval (null for a single run) and the first run time.
package com.atlassian.scheduler.config;

import java.util.Date;

/**
 * Has no cron form, unlike the library's schedule, which can also be built from a cron expression.
 */
public record Schedule(Long intervalInMillis, Date firstRunTime)
{
    public static Schedule forInterval(final long intervalInMillis, final Date firstRunTime)
    {
        return new Schedule(intervalInMillis, firstRunTime);
    }

    public static Schedule runOnce(final Date runTime)
    {
        return new Schedule(null, runTime);
    }
}
