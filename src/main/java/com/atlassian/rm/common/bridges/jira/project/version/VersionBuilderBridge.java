/*
 * Wraps Jira's VersionBuilder so callers set project and name through this type; the wrapped
 * builder is reachable only inside this package, where the service bridge passes it to Jira's
 * validation.
 */
package com.atlassian.rm.common.bridges.jira.project.version;

import com.atlassian.jira.bc.project.version.VersionService;

/**
 * Wrapper of Jira's version builder, the input of {@link VersionServiceBridge#validateCreate} and
 * {@link VersionServiceBridge#validateUpdate}.
 */
public class VersionBuilderBridge
{
    private final VersionService.VersionBuilder builder;

    VersionBuilderBridge(final VersionService.VersionBuilder builder)
    {
        this.builder = builder;
    }

    /**
     * Setters change the wrapped builder in place and return this, so calls can be chained.
     */
    public VersionBuilderBridge projectId(final Long projectId)
    {
        builder.projectId(projectId);
        return this;
    }

    public VersionBuilderBridge name(final String name)
    {
        builder.name(name);
        return this;
    }

    VersionService.VersionBuilder getBuilder()
    {
        return builder;
    }
}
