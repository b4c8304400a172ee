// Stand-in for Jira's web action base class: the launcher creates an action, calls execute() and renders the view of its result.
package com.atlassian.jira.web.action;

public class JiraWebActionSupport
{
    public static final String SUCCESS = "success";

    public String execute() throws Exception
    {
        // Goes straight to doExecute; Jira's action base class first runs doValidation and returns
        // the input result when it finds errors.
        return doExecute();
    }

    protected String doExecute() throws Exception
    {
        return SUCCESS;
    }
}
