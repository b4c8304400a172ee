// Stand-in for Jira's authentication context: the launcher sets the user of each request (HTTP Basic).
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

public class JiraAuthenticationContext
{
    private static final ThreadLocal<ApplicationUser> LOGGED_IN_USER = new ThreadLocal<>();

    private final I18nHelper i18nHelper;

    public JiraAuthenticationContext(final I18nHelper i18nHelper)
    {
        this.i18nHelper = i18nHelper;
    }

    public ApplicationUser getLoggedInUser()
    {
        return LOGGED_IN_USER.get();
    }

    public ApplicationUser getUser()
    {
        return getLoggedInUser();
    }

    public boolean isLoggedInUser()
    {
        return getLoggedInUser() != null;
    }

    public void setLoggedInUser(final ApplicationUser user)
    {
        LOGGED_IN_USER.set(user);
    }

    /**
     * One helper serves all users here, unlike Jira, whose helper follows the user's locale.
     */
    public I18nHelper getI18nHelper()
    {
        return i18nHelper;
    }
}
