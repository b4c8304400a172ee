// Stand-in for Jira's scheduler run mode.
package com.atlassian.scheduler.config;

public enum RunMode
{
    RUN_ONCE_PER_CLUSTER,
    RUN_LOCALLY
}
