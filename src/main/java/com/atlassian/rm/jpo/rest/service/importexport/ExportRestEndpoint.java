/*
 * A REST resource that writes the combined export to a named JSON file. post normalises the
 * requested name and rejects anything other than letters, digits, underscores and hyphens before
 * the .json suffix. It then gets the data from CombinedExportService and saves it through
 * ImportExportPersistenceService. Audit entries surround the export, and each outcome maps to a
 * 200, 400 or 500 response that carries an ImportExportResponse. The class is annotated as needing
 * web sudo and the Admin plugin permission.
 */
package com.atlassian.rm.jpo.rest.service.importexport;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.env.permissions.PluginPermission;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.exporters.CombinedExportService;
import com.atlassian.rm.jpo.rest.permissions.PortfolioPluginPermissions;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.requests.ImportExportARJDataRequest;
import com.atlassian.rm.jpo.rest.service.importexport.persistence.ImportExportPersistenceService;
import com.atlassian.rm.jpo.rest.service.importexport.responses.ImportExportResponse;
import com.atlassian.sal.api.websudo.WebSudoRequired;

import javax.annotation.Nullable;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path("/export")
@Component("com.atlassian.rm.jpo.rest.service.importexport.ExportRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@WebSudoRequired
@PortfolioPluginPermissions(PluginPermission.Admin)
public class ExportRestEndpoint
{
    private static final Log LOGGER = Log.with(ExportRestEndpoint.class);

    private final ImportExportPersistenceService importExportPersistenceService;
    private final CombinedExportService exportService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public ExportRestEndpoint(
            final ImportExportPersistenceService importExportPersistenceService,
            final CombinedExportService exportService,
            final ImportExportAuditHelper auditHelper)
    {
        this.importExportPersistenceService = importExportPersistenceService;
        this.exportService = exportService;
        this.auditHelper = auditHelper;
    }

    @POST
    public Response post(@Nullable ImportExportARJDataRequest importExportARJDataRequest)
    {
        // With no request body, the default name export-data.json is used.
        final String providedFileName = importExportARJDataRequest == null
                ? "export-data.json"
                : importExportARJDataRequest.getFileName();

        // provided file name has .json extension after this
        final String providedFileNameWithExtension = providedFileName.endsWith(".json")
                ? providedFileName
                : providedFileName + ".json";

        // file name has no extension after this
        final String providedFileNameWithoutExtension = providedFileNameWithExtension
                .substring(0,providedFileNameWithExtension.lastIndexOf(".json"));

        // check for special characters, and if they exist, fail immediately
        final boolean containsSpecialChars = !providedFileNameWithoutExtension.matches("[A-Za-z0-9_-]+");
        // Examples: "backup" becomes backup.json and passes; "my plan" fails on the space;
        // "a.json.json" leaves a.json, whose dot fails; an empty name leaves an empty stem, which
        // the + in the pattern rejects.
        if (containsSpecialChars)
        {
            return Response
                    .status(Response.Status.BAD_REQUEST)
                    .entity(new ImportExportResponse(providedFileNameWithExtension, "INVALID_FILE_NAME"))
                    .build();
        }
        // The start entry is logged only once the name is valid, so a rejected name leaves no
        // audit entry.
        auditHelper.logExportStart();

        try
        {
            final CombinedImportExportData combinedImportExportData = exportService.exportData();

            boolean hasExported = importExportPersistenceService.saveExportData(providedFileNameWithExtension, combinedImportExportData);
            // The finish entry is logged whether or not the save reported success, but not when
            // exportData or saveExportData throws.
            auditHelper.logExportFinish(providedFileNameWithExtension);

            if(hasExported)
            {
                return Response.ok(new ImportExportResponse(providedFileNameWithExtension)).build();
            }
        }
        catch(Exception e)
        {
            LOGGER.error("Something went wrong while exporting", e);
        }
        // Reached when the save returns false or an exception was caught; this response names the
        // file as given, without the added .json.
        return Response.serverError().entity(new ImportExportResponse(providedFileName, "EXPORT_FAILED")).build();
    }
}
