// Stand-in for Jira's user: a user of the seeded Jira data (jira-data.json "users").
package com.atlassian.jira.user;

public class ApplicationUser
{
    private String key;
    private String name;
    private String displayName;
    private String emailAddress;

    public String getKey()
    {
        return key != null ? key : name;
    }

    public String getName()
    {
        return name;
    }

    public String getUsername()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName != null ? displayName : name;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }
}
