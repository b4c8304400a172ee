/*
 * Immutable holder of one user's display title, ids and optional contact details, filled once
 * through the constructor and read only through getters.
 */
package com.atlassian.rm.common.env.user;

import java.util.Optional;

/**
 * A Jira user as the plug-in sees it.
 */
public class User
{
    /**
     * The display name, kept apart from both identifiers below.
     */
    private final String title;
    /**
     * Empty when there is no email, so callers test with isPresent instead of checking for null.
     */
    private final Optional<String> email;
    private final Optional<String> avatarUrl;
    /**
     * Stored and returned exactly as given; no lookup or check happens here.
     */
    private final String userId;
    private final String username;

    public User(final String title, final Optional<String> email, final Optional<String> avatarUrl, final String userId,
            final String username)
    {
        this.title = title;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.username = username;
    }

    public String getTitle()
    {
        return title;
    }

    public Optional<String> getEmail()
    {
        return email;
    }

    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUsername()
    {
        return username;
    }
}
