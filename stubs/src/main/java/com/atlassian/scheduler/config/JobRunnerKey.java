// Stand-in for Jira's scheduler job runner key.
package com.atlassian.scheduler.config;

public record JobRunnerKey(String key)
{
    public static JobRunnerKey of(final String key)
    {
        return new JobRunnerKey(key);
    }
}
