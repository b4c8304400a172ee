/*
 * Holds three optional limits as nullable Long fields, with each Optional unwrapped once, at
 * construction.
 */
package com.atlassian.rm.jpo.core.configuration.data;

import java.util.Optional;

/**
 * The issue and project limits of a plan's calculation; an empty limit is not set. Held as plain
 * values so that it is stored with the plan's settings.
 */
public class Configuration
{
    private final Long absoluteIssueLimit;
    private final Long hierarchyIssueLimit;
    private final Long projectLimit;

    public Configuration(
            final Optional<Long> absoluteIssueLimit,
            final Optional<Long> hierarchyIssueLimit,
            final Optional<Long> projectLimit)
    {
        // An empty Optional becomes null, for example Optional.empty() gives a null
        // absoluteIssueLimit. Passing null instead of an Optional throws NullPointerException
        // here.
        this.absoluteIssueLimit = absoluteIssueLimit.orElse(null);
        this.hierarchyIssueLimit = hierarchyIssueLimit.orElse(null);
        this.projectLimit = projectLimit.orElse(null);
    }
}
