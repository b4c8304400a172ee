// Stand-in for Jira's scheduler job configuration.
package com.atlassian.scheduler.config;

public record JobConfig(JobRunnerKey jobRunnerKey, Schedule schedule, RunMode runMode)
{
    public static JobConfig forJobRunnerKey(final JobRunnerKey jobRunnerKey)
    {
        // The schedule starts as null here, while the library's default is a single run at once.
        return new JobConfig(jobRunnerKey, null, RunMode.RUN_ONCE_PER_CLUSTER);
    }

    public JobConfig withSchedule(final Schedule schedule)
    {
        return new JobConfig(jobRunnerKey, schedule, runMode);
    }

    public JobConfig withRunMode(final RunMode runMode)
    {
        return new JobConfig(jobRunnerKey, schedule, runMode);
    }
}
