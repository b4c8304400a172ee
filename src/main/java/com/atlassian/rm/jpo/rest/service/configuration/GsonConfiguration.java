/*
 * A Gson-mapped holder of three optional limits: absolute issues, hierarchy issues and projects.
 * The fields are marked @Expose so they are included when Gson is set to handle exposed fields
 * only, and a missing or null limit stays null here.
 */
package com.atlassian.rm.jpo.rest.service.configuration;

import com.atlassian.rm.jpo.core.configuration.data.Configuration;
import com.google.gson.annotations.Expose;

import java.util.Optional;

import javax.annotation.Nullable;

public class GsonConfiguration
{
    @Expose
    @Nullable
    private Long absoluteIssueLimit;

    @Expose
    @Nullable
    private Long hierarchyIssueLimit;

    @Expose
    @Nullable
    private Long projectLimit;

    public GsonConfiguration(
            final Long absoluteIssueLimit,
            final Long hierarchyIssueLimit,
            final Long projectLimit
    )
    {
        this.absoluteIssueLimit = absoluteIssueLimit;
        this.hierarchyIssueLimit = hierarchyIssueLimit;
        this.projectLimit = projectLimit;
    }

    public Long getAbsoluteIssueLimit()
    {
        return absoluteIssueLimit;
    }

    public Long getHierarchyIssueLimit()
    {
        return hierarchyIssueLimit;
    }

    public Long getProjectLimit()
    {
        return projectLimit;
    }

    /**
     * Each null limit becomes Optional.empty(); for example, limits (5000, null, 100) yield
     * Optional.of(5000), Optional.empty() and Optional.of(100).
     */
    public Configuration toConfiguration()
    {
        return new Configuration(
                Optional.ofNullable(absoluteIssueLimit),
                Optional.ofNullable(hierarchyIssueLimit),
                Optional.ofNullable(projectLimit)
        );
    }
}
