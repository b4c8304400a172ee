/*
 * Logs, at info level, the key of the user making the current request; anonymous requests log
 * nothing.
 */
package com.atlassian.rm.common.env.analytics;

import com.atlassian.jira.security.JiraAuthenticationContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Usage tracking: records that the current request's user used the plug-in.
 */
@Component("com.atlassian.rm.common.env.analytics.EnvironmentMauTrackingService")
public class EnvironmentMauTrackingService
{
    private static final Logger LOG = LoggerFactory.getLogger(EnvironmentMauTrackingService.class);

    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public EnvironmentMauTrackingService(final JiraAuthenticationContext authenticationContext)
    {
        this.authenticationContext = authenticationContext;
    }

    public void tagCurrentRequest()
    {
        // The check comes first because an anonymous request has no logged-in user, and getKey on
        // it would fail.
        if (authenticationContext.isLoggedInUser())
        {
            LOG.info("Active user of the plug-in: {}", authenticationContext.getLoggedInUser().getKey());
        }
    }
}
