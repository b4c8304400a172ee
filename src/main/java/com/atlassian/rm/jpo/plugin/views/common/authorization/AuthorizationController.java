/*
 * Decides whether the current request may see the plug-in's pages. Here, authorization means only
 * that some user is logged in; no particular permission is checked.
 */
package com.atlassian.rm.jpo.plugin.views.common.authorization;

import com.atlassian.jira.security.JiraAuthenticationContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The plug-in's pages are for logged-in users only.
 */
@Component("com.atlassian.rm.jpo.plugin.views.common.authorization.AuthorizationController")
public class AuthorizationController
{
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public AuthorizationController(final JiraAuthenticationContext authenticationContext)
    {
        this.authenticationContext = authenticationContext;
    }

    /**
     * Anonymous requests get false.
     */
    public boolean isAuthorized()
    {
        return authenticationContext.isLoggedInUser();
    }
}
