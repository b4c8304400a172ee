/*
 * Returns the list of import file names, which is stored as given without being copied.
 */
package com.atlassian.rm.jpo.rest.service.importexport.responses;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ImportFilesResponse implements GsonEntity
{
    @Expose
    private final List<String> files;

    public ImportFilesResponse(final List<String> files)
    {
        this.files = files;
    }

    public List<String> getFiles()
    {
        return files;
    }
}
