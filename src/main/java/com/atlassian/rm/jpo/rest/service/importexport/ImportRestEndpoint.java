/*
 * A REST resource that reads a saved export file back into the system and lists the files
 * available for import. post loads the named file through ImportExportPersistenceService, has
 * JiraDataTransformerService produce a mapping of issue IDs, and passes both the data and the
 * mapping to CombinedImportService. Audit entries mark the start and a successful finish. The
 * class is annotated as needing web sudo and the Admin plugin permission.
 */
package com.atlassian.rm.jpo.rest.service.importexport;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.env.permissions.PluginPermission;
import com.atlassian.rm.common.rest.tools.Responses;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.importers.CombinedImportService;
import com.atlassian.rm.jp.core.importexport.transformers.JiraDataTransformerService;
import com.atlassian.rm.jpo.rest.permissions.PortfolioPluginPermissions;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.requests.ImportExportARJDataRequest;
import com.atlassian.rm.jpo.rest.service.importexport.persistence.ImportExportPersistenceService;
import com.atlassian.rm.jpo.rest.service.importexport.responses.ImportExportResponse;
import com.atlassian.rm.jpo.rest.service.importexport.responses.ImportFilesResponse;
import com.atlassian.sal.api.websudo.WebSudoRequired;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path("/import")
@Component("com.atlassian.rm.jpo.rest.service.importexport.ImportRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@WebSudoRequired
@PortfolioPluginPermissions(PluginPermission.Admin)
public class ImportRestEndpoint
{
    private static final Log LOGGER = Log.with(ImportRestEndpoint.class);

    private final ImportExportPersistenceService importExportPersistenceService;
    private final CombinedImportService importService;
    private final JiraDataTransformerService jiraDataTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public ImportRestEndpoint(
            final ImportExportPersistenceService importExportPersistenceService,
            final CombinedImportService importService,
            final JiraDataTransformerService jiraDataTransformerService,
            final ImportExportAuditHelper auditHelper)
    {
        this.importExportPersistenceService = importExportPersistenceService;
        this.importService = importService;
        this.jiraDataTransformerService = jiraDataTransformerService;
        this. auditHelper = auditHelper;
    }

    @POST
    public Response post(@Nullable ImportExportARJDataRequest importExportARJDataRequest)
    {
        // Unlike export, this name is neither matched against a pattern nor given a .json suffix;
        // it goes to the persistence service as received and defaults to export-data.json when
        // there is no body.
        final String importFileName = importExportARJDataRequest == null
               ? "export-data.json"
               : importExportARJDataRequest.getFileName();

        // The start entry is written before the file is read, so a name that reads as null is
        // still audited.
        auditHelper.logImportStart(importFileName);

        final CombinedImportExportData combinedImportExportData = importExportPersistenceService.readExportData(importFileName);

        // A null result is reported as a 400 with INVALID_FILE_NAME, and no finish entry is
        // logged.
        if(combinedImportExportData == null)
        {
            return Response
                    .status(Response.Status.BAD_REQUEST)
                    .entity(new ImportExportResponse(importFileName, "INVALID_FILE_NAME"))
                    .build();
        }
        try
        {
            // The transform must run first, because importData takes its Long-to-Long issue ID
            // mapping as the second argument.
            final Map<Long, Long> issueIdMapping = jiraDataTransformerService.transformData(combinedImportExportData);
            importService.importData(
                    combinedImportExportData,
                    issueIdMapping
            );
            auditHelper.logImportFinish();
            // Success gives a no-content response; an exception from the transform or the import
            // gives 500 IMPORT_FAILED and skips the finish entry.
            return Responses.noContent();
        }
        catch(Exception e)
        {
            LOGGER.error("Something went wrong while trying to import the data from '{}' file.", importFileName, e);
            return Response.serverError().entity(new ImportExportResponse(importFileName, "IMPORT_FAILED")).build();
        }
    }

    @GET
    @Path("/files")
    public Response getImportFiles()
    {
        try
        {
            // The names are returned wrapped in ImportFilesResponse. An IOException gives a 500
            // with no body, unlike ImportView, which falls back to an empty JSON object.
            final List<String> files = importExportPersistenceService.listImportFiles();
            return Responses.ok(new ImportFilesResponse(files));
        }
        catch (IOException e)
        {
            LOGGER.error("Something went wrong while trying to list import files", e);
            return Response.serverError().build();
        }
    }
}
