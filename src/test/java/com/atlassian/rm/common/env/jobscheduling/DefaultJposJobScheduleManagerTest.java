/*
 * Checks that the job schedule manager registers jobs with the scheduler under the name prefixed
 * with JPOS_JOB-. It checks that a one-time schedule replaces a periodic one under the same id,
 * and that unscheduling removes the job.
 */
package com.atlassian.rm.common.env.jobscheduling;

import com.atlassian.scheduler.SchedulerService;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.Schedule;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.Date;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultJposJobScheduleManagerTest
{
    @Test
    void schedulesReplacesAndUnschedulesUnderThePrefixedId() throws Exception
    {
        try (JiraHost host = TestHosts.start(null))
        {
            final JposJobScheduleManager manager = host.context().getBean(JposJobScheduleManager.class);
            final SchedulerService scheduler = host.context().getBean(SchedulerService.class);
            // The manager is only given sync, but the scheduler is queried by the prefixed id, so
            // both schedules must end up under this one id.
            final JobId jobId = JobId.of("JPOS_JOB-sync");

            final long before = System.currentTimeMillis();
            manager.schedulePeriodicJob("runner", "sync", 60_000);
            final Schedule periodic = scheduler.getJobDetails(jobId).jobConfig().schedule();
            assertEquals(60_000L, periodic.intervalInMillis());
            final long delay = periodic.firstRunTime().getTime() - before;
            // The first run must come at least 15 seconds after the call. The upper bound is 25
            // seconds plus the time that has passed since before, so a slow run still passes. With
            // 100 ms elapsed, a delay from 15000 up to just under 25100 passes.
            assertTrue(delay >= 15_000 && delay < 25_000 + (System.currentTimeMillis() - before), "delay " + delay);

            final Date runTime = new Date(before + 1000);
            manager.scheduleOneTimeJob("runner", "sync", runTime);
            final Schedule once = scheduler.getJobDetails(jobId).jobConfig().schedule();
            // The one-time schedule has no interval and runs exactly at the given time, so
            // scheduling sync again replaced the periodic job.
            assertNull(once.intervalInMillis());
            assertEquals(runTime, once.firstRunTime());

            manager.unscheduleJob("sync");
            assertNull(scheduler.getJobDetails(jobId));
        }
    }
}
