/*
 * Wraps the program list of an export for Gson, converting each ProgramData with the
 * GsonProgramData constructor and turning each one back with its toProgramExportData, so list
 * order is kept both ways.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.program;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.ProgramExportData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonProgramExportData implements GsonEntity
{
    @Expose
    private List<GsonProgramData> programs;

    public GsonProgramExportData(ProgramExportData programs)
    {
        this.programs = programs.programs().stream().map(GsonProgramData::new).toList();
    }

    public ProgramExportData toProgramExportData()
    {
        return new ProgramExportData(
                programs.stream()
                        .map(GsonProgramData::toProgramExportData)
                        .toList()
        );
    }
}
