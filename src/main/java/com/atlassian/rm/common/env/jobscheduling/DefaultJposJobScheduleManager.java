/*
 * Schedules jobs through Atlassian's SchedulerService so that each run happens on one node of the
 * cluster. Periodic and one-time requests each build a Schedule and then share a single path that
 * configures the job and submits it. Job instance ids are mapped to scheduler JobIds by a fixed
 * prefix, and both scheduling and unscheduling use that same mapping. Scheduler failures are
 * rethrown as JposJobSchedulingException.
 */
package com.atlassian.rm.common.env.jobscheduling;

import com.atlassian.scheduler.SchedulerService;
import com.atlassian.scheduler.SchedulerServiceException;
import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.JobRunnerKey;
import com.atlassian.scheduler.config.RunMode;
import com.atlassian.scheduler.config.Schedule;
import com.atlassian.scheduler.status.JobDetails;

import java.util.Date;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation for {@link JposJobScheduleManager}
 *
 * This will schedule job to run exactly once per cluster.
 */
@Component("com.atlassian.rm.common.env.jobscheduling.DefaultJposJobScheduleManager")
public class DefaultJposJobScheduleManager implements JposJobScheduleManager
{
    private static final Logger LOG = LoggerFactory.getLogger(DefaultJposJobScheduleManager.class);

    /**
     * A single shared generator supplies the start jitter for every periodic job.
     */
    private static final Random RANDOM = new Random();

    // Add some delay and random jitter before the first run of periodic jobs.
    private static final int INTERVAL_SCHEDULE_MIN_DELAY = 15 * 1000;
    /**
     * nextInt treats this bound as exclusive, so the jitter ranges from 0 to 9999 ms.
     */
    private static final int INTERVAL_SCHEDULE_MAX_JITTER = 10 * 1000;

    // we are prefixing JposJobIDs with this string.
    // DO NOT CHANGE THIS, already scheduled jobs would no longer be found under their ids!
    private static final String JOB_ID_PREFIX = "JPOS_JOB-";

    private final SchedulerService schedulerService;

    @Autowired
    public DefaultJposJobScheduleManager(final SchedulerService schedulerService)
    {
        this.schedulerService = schedulerService;
    }


    @Override
    public void schedulePeriodicJob(final String jobKey, final String jobInstanceId, final long intervalInMillis)
    {
        // The first run lands between now+15000 and now+24999 ms; for a jitter of 4000, it comes
        // 19 s after the call.
        int jitter = RANDOM.nextInt(INTERVAL_SCHEDULE_MAX_JITTER);
        Date firstRun = new Date(System.currentTimeMillis() + INTERVAL_SCHEDULE_MIN_DELAY + jitter);
        Schedule schedule = Schedule.forInterval(intervalInMillis, firstRun);
        JobRunnerKey jobRunnerKey = JobRunnerKey.of(jobKey);
        this.scheduleJob(jobRunnerKey, jobInstanceId, schedule);
    }

    @Override
    public void scheduleOneTimeJob(final String jobKey, final String jobInstanceId, final Date runTime)
    {
        Schedule schedule = Schedule.runOnce(runTime);
        JobRunnerKey jobRunnerKey = JobRunnerKey.of(jobKey);
        this.scheduleJob(jobRunnerKey, jobInstanceId, schedule);
    }

    private void scheduleJob(final JobRunnerKey jobKey, final String jobInstanceId, final Schedule schedule)
    {
        // RUN_ONCE_PER_CLUSTER means one node runs each firing, not every node.
        JobConfig jobConfig = JobConfig
            .forJobRunnerKey(jobKey)
            .withSchedule(schedule)
            .withRunMode(RunMode.RUN_ONCE_PER_CLUSTER);

        LOG.info("Scheduling job. jobKey={}, jobInstanceId={}, schedule={}", jobKey, jobInstanceId, schedule);

        try
        {
            JobId jobId = toJobId(jobInstanceId);
            JobDetails existingJobDetails = schedulerService.getJobDetails(jobId);
            // An existing job with this id is only logged, not removed; the scheduleJob call that
            // follows is relied on to take its place.
            if (existingJobDetails != null)
            {
                LOG.info("We will be replacing an existing job. jobId={}, existingJobDetails={}", jobId, existingJobDetails);
            }
            schedulerService.scheduleJob(jobId, jobConfig);
            LOG.info("Successfully scheduled. jobId=" + jobId);
        }
        catch (SchedulerServiceException sse)
        {
            // The checked scheduler exception is wrapped, with the key and instance id added for
            // diagnosis.
            throw new JposJobSchedulingException(String.format("Unable to schedule job. jobKey=%s, jobInstanceId=%s",
                jobKey, jobInstanceId), sse);
        }
    }

    @Override
    public void unscheduleJob(final String jobInstanceId)
    {
        // Uses the same prefix mapping as scheduling, so the id matches the one the job was stored
        // under.
        JobId jobId = toJobId(jobInstanceId);
        schedulerService.unscheduleJob(jobId);
    }

    /**
     * For example, instance id "nightly" becomes JobId "JPOS_JOB-nightly".
     */
    private static JobId toJobId(final String jobInstanceId)
    {
        return JobId.of(DefaultJposJobScheduleManager.JOB_ID_PREFIX + jobInstanceId);
    }
}
