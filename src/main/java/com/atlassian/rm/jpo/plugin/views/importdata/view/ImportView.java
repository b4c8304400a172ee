/*
 * A Jira web action for the import page that requires web sudo. execute gates the view the same
 * way the export page does, through ImportViewComponent. getConfigJson gives the page a JSON
 * object that lists the import files the persistence service reports.
 */
package com.atlassian.rm.jpo.plugin.views.importdata.view;

import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.jpo.rest.service.importexport.persistence.ImportExportPersistenceService;
import com.atlassian.sal.api.websudo.WebSudoRequired;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@WebSudoRequired
public class ImportView extends JiraWebActionSupport
{
    private final static Log LOGGER = Log.with(ImportView.class);

    private final ImportViewComponent component;
    private final ImportExportPersistenceService persistenceService;

    public ImportView(
            final ImportViewComponent component,
            final ImportExportPersistenceService persistenceService)
    {
        this.component = component;
        this.persistenceService = persistenceService;
    }

    @SupportedMethods({RequestMethod.GET})
    @Override
    protected String doExecute() throws Exception
    {
        return super.doExecute();
    }

    @Override
    public String execute() throws Exception
    {
        // The first failing check decides the result, and the MAU tagging below runs only once all
        // three pass.
        if (!component.isReady())
        {
            LOGGER.info("plugin not ready");
            return "";
        }
        else if (!component.areDependenciesSatisfied())
        {
            return "dependencymissing";
        }
        else if (!component.isAuthorized())
        {
            return "permissionviolation";
        }
        component.tagCurrentRequestForMauTracking();
        return "success";
    }

    /**
     * A new Gson is built on each call, and the HashMap's lack of ordering does not matter because
     * it holds a single key.
     */
    public String getConfigJson()
    {
        try
        {
            // For example, files a.json and b.json produce {"importFiles":["a.json","b.json"]}.
            final Map<String, Object> config = new HashMap<>();
            config.put("importFiles", persistenceService.listImportFiles());
            return new Gson().toJson(config);
        }
        catch (IOException e)
        {
            // On an IOException the page gets an empty object with no importFiles key instead of
            // an error.
            LOGGER.error("Failed to build import config", e);
            return "{}";
        }
    }
}
