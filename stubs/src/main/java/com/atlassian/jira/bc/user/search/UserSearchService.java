// Stand-in for Jira's user search over the users of the seeded Jira data.
package com.atlassian.jira.bc.user.search;

import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;

public class UserSearchService
{
    private final JiraData data;

    public UserSearchService(final JiraData data)
    {
        this.data = data;
    }

    public Iterable<ApplicationUser> findUsersByEmail(final String email)
    {
        return data.users.stream().filter(user -> email.equalsIgnoreCase(user.getEmailAddress())).toList();
    }
}
