// Stand-in for Jira's group manager over the groups of the seeded Jira data.
package com.atlassian.jira.security.groups;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;

public class GroupManager
{
    private final JiraData data;

    public GroupManager(final JiraData data)
    {
        this.data = data;
    }

    public Group getGroup(final String groupName)
    {
        return data.groups.containsKey(groupName) ? new Group(groupName) : null;
    }

    public void addUserToGroup(final ApplicationUser user, final Group group)
    {
        // An unknown group gives a NullPointerException here, while Jira throws a
        // GroupNotFoundException.
        data.groups.get(group.getName()).add(user.getName());
    }

    public boolean isUserInGroup(final ApplicationUser user, final String groupName)
    {
        return data.groups.containsKey(groupName) && data.groups.get(groupName).contains(user.getName());
    }
}
