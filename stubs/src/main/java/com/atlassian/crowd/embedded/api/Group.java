// Stand-in for Crowd's group: a group of the seeded Jira data (jira-data.json "groups").
package com.atlassian.crowd.embedded.api;

public class Group
{
    private final String name;

    public Group(final String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
