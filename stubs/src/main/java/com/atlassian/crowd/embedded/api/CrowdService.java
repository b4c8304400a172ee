// Stand-in for the host's user directory: group membership from the groups of the Jira data.
package com.atlassian.crowd.embedded.api;

import jirahost.JiraData;

import java.util.Set;

public class CrowdService
{
    private final JiraData jiraData;

    public CrowdService(final JiraData jiraData)
    {
        this.jiraData = jiraData;
    }

    public boolean isUserMemberOfGroup(final String userName, final String groupName)
    {
        return jiraData.groups.getOrDefault(groupName, Set.of()).contains(userName);
    }
}
