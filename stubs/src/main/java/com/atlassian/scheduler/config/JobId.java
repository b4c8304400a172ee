// Stand-in for Jira's scheduler job id.
package com.atlassian.scheduler.config;

public record JobId(String id)
{
    public static JobId of(final String id)
    {
        return new JobId(id);
    }
}
