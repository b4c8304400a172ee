package com.atlassian.rm.jp.core.importexport.data.transformed;

import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;

import java.util.Optional;

/**
 * Placeholder user for when no user data is available, but a user is still needed to populate a field with.
 *
 * The resolved user will have all data fields {@link Optional#empty()} or {@code null} aside from their user ID.
 */
public class DummyJiraUser implements JiraUser
{
    /**
     * The user ID is the only populated field.
     */
    private final String userId;

    public DummyJiraUser(String userId)
    {
        // The ID is stored as given; null is not rejected.
        this.userId = userId;
    }

    @Override
    public Optional<String> getEmail()
    {
        return Optional.empty();
    }

    @Override
    public String getJiraUsername()
    {
        // The username and title return null, while email and avatar return empty Optionals, so
        // callers must handle both.
        return null;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public Optional<String> getAvatarUrl()
    {
        return Optional.empty();
    }

    @Override
    public String getJiraUserId()
    {
        return userId;
    }
}
