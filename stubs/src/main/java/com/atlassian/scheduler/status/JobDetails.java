// Stand-in for Jira's scheduler job details.
package com.atlassian.scheduler.status;

import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;

public record JobDetails(JobId jobId, JobConfig jobConfig)
{
}
