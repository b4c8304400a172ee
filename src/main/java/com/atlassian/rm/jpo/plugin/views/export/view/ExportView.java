/*
 * A Jira web action for the export page that requires web sudo and picks its view result from
 * checks delegated to ExportViewComponent.
 */
package com.atlassian.rm.jpo.plugin.views.export.view;

import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.sal.api.websudo.WebSudoRequired;

@WebSudoRequired
public class ExportView extends JiraWebActionSupport
{
    private final static Log LOGGER = Log.with(ExportView.class);

    private final ExportViewComponent component;

    public ExportView(final ExportViewComponent component)
    {
        this.component = component;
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
        // The checks run in a fixed order and the first failure decides the result: not ready
        // gives an empty result, then missing dependencies, then lack of permission.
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
        // Only a request that passes all three checks is tagged for MAU tracking.
        component.tagCurrentRequestForMauTracking();
        return "success";
    }
}
