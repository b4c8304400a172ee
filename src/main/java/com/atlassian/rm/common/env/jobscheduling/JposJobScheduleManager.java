/*
 * Declares periodic, one-time and cancel operations; jobKey names the job, and jobInstanceId names
 * the scheduled instance that unscheduleJob cancels.
 */
package com.atlassian.rm.common.env.jobscheduling;

import java.util.Date;

/**
 * Schedules the plug-in's jobs with the host scheduler.
 */
public interface JposJobScheduleManager
{
    void schedulePeriodicJob(String jobKey, String jobInstanceId, long intervalInMillis);

    void scheduleOneTimeJob(String jobKey, String jobInstanceId, Date runTime);

    void unscheduleJob(String jobInstanceId);
}
