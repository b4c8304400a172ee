// Stand-in for Jira's user key service over the users of the seeded Jira data.
package com.atlassian.jira.user;

import jirahost.JiraData;

public class UserKeyService
{
    private final JiraData data;

    public UserKeyService(final JiraData data)
    {
        this.data = data;
    }

    public String getKeyForUsername(final String username)
    {
        // The name is matched case-sensitively here, unlike Jira, where user names ignore case.
        return data.user(username).map(ApplicationUser::getKey).orElse(null);
    }
}
