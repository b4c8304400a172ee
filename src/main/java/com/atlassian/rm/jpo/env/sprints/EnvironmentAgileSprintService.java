/*
 * Fetches a sprint through the agile sprint bridge proxy and keeps only its name, in an
 * EnvironmentAgileSprint.
 */
package com.atlassian.rm.jpo.env.sprints;

import com.atlassian.rm.common.bridges.agile.sprints.AgileSprintManagerBridgeProxy;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds Jira Software's sprints.
 */
@Component("com.atlassian.rm.jpo.env.sprints.EnvironmentAgileSprintService")
public class EnvironmentAgileSprintService
{
    private final AgileSprintManagerBridgeProxy agileSprintManagerBridgeProxy;

    @Autowired
    public EnvironmentAgileSprintService(final AgileSprintManagerBridgeProxy agileSprintManagerBridgeProxy)
    {
        this.agileSprintManagerBridgeProxy = agileSprintManagerBridgeProxy;
    }

    public Optional<EnvironmentAgileSprint> getSprintWithoutPermissionCheck(final Long sprintId) throws PluginNotAvailableException
    {
        // get() obtains the bridge, and the PluginNotAvailableException it may raise is passed on
        // to the caller; a sprint that is not found stays an empty Optional.
        return agileSprintManagerBridgeProxy.get().getSprintWithoutPermissionCheck(sprintId)
                .map(sprint -> new EnvironmentAgileSprint(sprint.getName()));
    }
}
