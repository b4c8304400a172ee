/*
 * Declares sprint lookups by id and by name; neither checks permissions, so callers must apply any
 * access control themselves.
 */
package com.atlassian.rm.common.bridges.agile.sprints;

import java.util.List;
import java.util.Optional;

/**
 * Wrapper of Jira Software's sprint manager to allow access to it across Jira Software versions.
 */
public interface AgileSprintManagerBridge
{
    Optional<AgileSprint> getSprintWithoutPermissionCheck(Long sprintId);

    /** The sprints whose name equals the given one, ignoring case. */
    List<AgileSprint> findSprintsByNameWithoutPermissionCheck(String name);
}
