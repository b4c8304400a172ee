// Stand-in for Jira's authentication context: the launcher sets the user of each request (HTTP Basic).
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public class JiraAuthenticationContext
{
    private static final ThreadLocal<ApplicationUser> LOGGED_IN_USER = new ThreadLocal<>();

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
}
