// Stand-in for Jira's scheduler: keeps the scheduled jobs in memory; it does not run them.
package com.atlassian.scheduler;

import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.status.JobDetails;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchedulerService
{
    private final Map<JobId, JobDetails> jobs = new ConcurrentHashMap<>();

    public void scheduleJob(final JobId jobId, final JobConfig jobConfig) throws SchedulerServiceException
    {
        jobs.put(jobId, new JobDetails(jobId, jobConfig));
    }

    public JobDetails getJobDetails(final JobId jobId)
    {
        return jobs.get(jobId);
    }

    public void unscheduleJob(final JobId jobId)
    {
        jobs.remove(jobId);
    }
}
