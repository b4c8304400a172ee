// Stand-in for Jira's user: a user of the seeded Jira data (jira-data.json "users").
package com.atlassian.jira.user;

public class ApplicationUser
{
    private Long id;
    private String key;
    private String name;
    private String displayName;
    private String emailAddress;

    public ApplicationUser(final Long id, final String key, final String name, final String displayName, final String emailAddress)
    {
        this.id = id;
        this.key = key;
        this.name = name;
        this.displayName = displayName;
        this.emailAddress = emailAddress;
    }

    public Long getId()
    {
        return id;
    }

    public String getKey()
    {
        // A null key falls back to the username here; Jira stores a key per user.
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
