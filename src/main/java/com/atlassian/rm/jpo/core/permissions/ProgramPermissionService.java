/*
 * Gives programs the same permission storage as plans by delegating every call to
 * PermissionPersistence with the program permission table, whose target column is the program id.
 * Unlike plans, nothing here checks the current user; assignments are only added and listed.
 */
package com.atlassian.rm.jpo.core.permissions;

import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.permissions.schema.QPermission.PROGRAM_PERMISSION;

@Component("com.atlassian.rm.jpo.core.permissions.ProgramPermissionService")
public class ProgramPermissionService
{
    private final PermissionPersistence permissionPersistence;

    @Autowired
    public ProgramPermissionService(final PermissionPersistence permissionPersistence)
    {
        this.permissionPersistence = permissionPersistence;
    }

    public void establishPermission(final long programId, final PermissionAssignment assignment) throws Exception
    {
        // Each call adds one row.
        permissionPersistence.add(PROGRAM_PERMISSION, programId, assignment);
    }

    public List<PermissionAssignment> getPermissions(final long programId) throws Exception
    {
        return permissionPersistence.get(PROGRAM_PERMISSION, programId);
    }
}
