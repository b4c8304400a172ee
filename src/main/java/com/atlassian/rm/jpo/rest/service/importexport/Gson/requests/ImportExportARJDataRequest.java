/*
 * Carries the target file name of an import or export request and falls back to a default name
 * when the request gives none.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.requests;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

public class ImportExportARJDataRequest implements GsonEntity
{
    public static final String DEFAULT_FILENAME = "export-data.json";

    @Expose
    @Nullable
    private String fileName;

    @Deprecated
    private ImportExportARJDataRequest()
    {
        // no-arg constructor for gson
    }

    public ImportExportARJDataRequest(final String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        // A request without a fileName leaves the field null, because the no-argument constructor
        // sets nothing, so the caller gets export-data.json.
        if (fileName ==  null)
        {
            return DEFAULT_FILENAME;
        }

        return fileName;
    }
}
