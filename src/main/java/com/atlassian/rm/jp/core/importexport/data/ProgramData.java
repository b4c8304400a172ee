/*
 * Extends a program with the ids of its plans and its permission entries, the two extra fields
 * used for import and export.
 */
package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.core.program.data.DefaultProgram;
import com.atlassian.rm.jpo.core.program.data.Program;

import java.util.List;
import java.util.Set;

public class ProgramData extends DefaultProgram
{
    private Set<Long> plans;

    private List<PermissionData> permissions;

    public ProgramData(final Program program)
    {
        // Copies only id, title, owner and description; plans and permissions stay null until
        // their setters run.
        super(program.getId(), program.getTitle(), program.getOwner(), program.getDescription());
    }

    public Set<Long> getPlans()
    {
        return plans;
    }

    public void setPlans(final Set<Long> plans)
    {
        this.plans = plans;
    }

    public List<PermissionData> getPermissions()
    {
        return permissions;
    }

    public void setPermissions(final List<PermissionData> permissions)
    {
        this.permissions = permissions;
    }
}
