// Stand-in for Jira's user manager over the users of the seeded Jira data.
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;

public class UserManager
{
    private final JiraData data;

    public UserManager(final JiraData data)
    {
        this.data = data;
    }

    public ApplicationUser getUserByKey(final String userKey)
    {
        return data.users.stream().filter(user -> user.getKey().equals(userKey)).findFirst().orElse(null);
    }

    public ApplicationUser getUserByName(final String userName)
    {
        // The name is matched case-sensitively, unlike Jira, which ignores case in user names.
        return data.user(userName).orElse(null);
    }
}
