package com.atlassian.rm.jpo.core.permissions.data;

import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;

/**
 * One permission that one holder has on a plan or program.
 */
public record PermissionAssignment(PermissionHolder holder, Permission permission)
{
}
