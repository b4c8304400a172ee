// Stand-in for Jira's application role manager: default groups from jira-data.json "defaultGroups".
package com.atlassian.jira.application;

import com.atlassian.crowd.embedded.api.Group;
import jirahost.JiraData;

import java.util.Set;
import java.util.stream.Collectors;

public class ApplicationRoleManager
{
    private final JiraData data;

    public ApplicationRoleManager(final JiraData data)
    {
        this.data = data;
    }

    /**
     * Takes the key as a plain string, unlike Jira's ApplicationKey parameter.
     */
    public Set<Group> getDefaultGroups(final String applicationKey)
    {
        return data.defaultGroups.getOrDefault(applicationKey, Set.of()).stream()
                .filter(data.groups::containsKey)
                .map(Group::new)
                .collect(Collectors.toSet());
    }
}
