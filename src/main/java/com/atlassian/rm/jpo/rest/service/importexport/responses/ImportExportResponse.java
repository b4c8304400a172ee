/*
 * Result returned for an import or export call, holding the file name and an optional error code.
 */
package com.atlassian.rm.jpo.rest.service.importexport.responses;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

public class ImportExportResponse implements GsonEntity
{
    @Expose
    private String fileName;

    @Expose
    private String errorCode;

    /**
     * This constructor leaves errorCode as null.
     */
    public ImportExportResponse(final String fileName)
    {
        this.fileName = fileName;
        this.errorCode = null;
    }
    public ImportExportResponse(final String fileName, final String errorCode)
    {
        this.fileName = fileName;
        this.errorCode = errorCode;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getErrorCode()
    {
        return errorCode;
    }
}
