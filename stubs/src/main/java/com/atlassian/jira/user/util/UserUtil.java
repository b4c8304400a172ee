// Stand-in for Jira's user utility over the users and groups of the seeded Jira data.
package com.atlassian.jira.user.util;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.exception.AddException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;

import java.util.Collection;
import java.util.Set;

public class UserUtil
{
    private final JiraData data;

    public UserUtil(final JiraData data)
    {
        this.data = data;
    }

    public void addUserToGroup(final Group group, final ApplicationUser user) throws PermissionException, AddException
    {
        final Set<String> members = data.groups.get(group.getName());
        if (members == null)
        {
            throw new AddException("No group " + group.getName());
        }
        members.add(user.getName());
    }

    public void removeUserFromGroup(final Group group, final ApplicationUser user) throws PermissionException, RemoveException
    {
        final Set<String> members = data.groups.get(group.getName());
        if (members == null)
        {
            throw new RemoveException("No group " + group.getName());
        }
        members.remove(user.getName());
    }

    /** The members of jira-administrators, in the order of the users. */
    public Collection<ApplicationUser> getJiraSystemAdministrators()
    {
        // Jira finds these users by the system administrator global permission, whichever groups
        // hold it, not by a fixed group.
        return data.users.stream().filter(data::isAdministrator).toList();
    }
}
