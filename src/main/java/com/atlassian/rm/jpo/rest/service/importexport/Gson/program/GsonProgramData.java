/*
 * Converts one program, with its plans and permission entries, between ProgramData and a
 * Gson-serializable form. The constructor flattens Optional title and description into nullable
 * strings and wraps each permission in GsonPermissionData. toProgramExportData rebuilds a
 * DefaultProgram from the scalar fields, then attaches the plans and whichever permissions
 * deserialize.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.program;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.ProgramData;
import com.atlassian.rm.jpo.core.program.data.DefaultProgram;
import com.atlassian.rm.jpo.core.program.data.Program;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.permissions.GsonPermissionData;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonProgramData implements GsonEntity
{
    private static final Logger LOGGER = LoggerFactory.getLogger(GsonProgramData.class);

    @Expose
    private long id;

    @Expose
    private String title;

    @Expose
    private String owner;

    @Expose
    private String description;

    @Expose
    private Set<Long> plans;

    @Expose
    private List<GsonPermissionData> permissions;

    public GsonProgramData(ProgramData program)
    {
        this.id = program.getId();
        this.title = program.getTitle().orElse(null);
        this.owner = program.getOwner();
        this.description = program.getDescription().orElse(null);
        // The plan set is stored as returned by getPlans and is handed back unchanged to setPlans
        // during import.
        this.plans = program.getPlans();
        this.permissions = program.getPermissions().stream()
                .map(GsonPermissionData::new)
                .toList();
    }

    public ProgramData toProgramExportData()
    {
        // The id, owner, title and description come straight from the fields, and only title and
        // description are wrapped in Optional.
        Program program = new DefaultProgram(id, Optional.ofNullable(title), owner, Optional.ofNullable(description));
        ProgramData programData = new ProgramData(program);
        // One bad entry does not fail the program. For example, with three entries where the
        // second has no holder, an error is logged and the result holds the first and third, in
        // their original order.
        List<PermissionData> exportDataPermissions = permissions.stream()
                .map(serialisedPermission -> {
                    try
                    {
                        return serialisedPermission.deserialize();
                    }
                    catch (DataValidationException e)
                    {
                        LOGGER.error("Failed to deserialize program permission data, some program permissions may be missing.", e);
                        // invalid permissions are skipped by the filter below
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        programData.setPermissions(exportDataPermissions);
        programData.setPlans(plans);

        return programData;
    }
}
