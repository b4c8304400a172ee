/*
 * Implements the sprint lookups on top of Jira Software's SprintManager, copying each host Sprint
 * into an AgileSprint so callers never handle host types. It is a Spring bean marked as supporting
 * all versions, which makes it eligible for the version-aware proxy to hand out.
 */
package com.atlassian.rm.common.bridges.agile.sprints;

import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintManager;
import com.atlassian.rm.common.bridges.api.SupportedVersions;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.agile.sprints.AgileSprintManagerBridgeImpl")
@SupportedVersions(all = true)
public class AgileSprintManagerBridgeImpl implements AgileSprintManagerBridge
{
    private final SprintManager sprintManager;

    @Autowired
    public AgileSprintManagerBridgeImpl(final SprintManager sprintManager)
    {
        this.sprintManager = sprintManager;
    }

    @Override
    public Optional<AgileSprint> getSprintWithoutPermissionCheck(final Long sprintId)
    {
        // An unknown id gives an empty Optional; the result of getSprint is only mapped, never
        // checked further.
        return sprintManager.getSprint(sprintId).map(AgileSprintManagerBridgeImpl::toAgileSprint);
    }

    @Override
    public List<AgileSprint> findSprintsByNameWithoutPermissionCheck(final String name)
    {
        // Loads every sprint and filters in memory, so the cost grows with the total number of
        // sprints; a null name matches nothing because equalsIgnoreCase(null) is false, and toList
        // returns an unmodifiable list.
        return sprintManager.getAllSprints().stream()
                .filter(sprint -> sprint.getName().equalsIgnoreCase(name))
                .map(AgileSprintManagerBridgeImpl::toAgileSprint)
                .toList();
    }

    private static AgileSprint toAgileSprint(final Sprint sprint)
    {
        return new AgileSprint(sprint.getId(), sprint.getName());
    }
}
