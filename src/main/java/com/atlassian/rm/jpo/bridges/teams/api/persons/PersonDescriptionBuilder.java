/*
 * Collects three optional person attributes through chained setters and exposes them as a
 * PersonDescription.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import java.util.Optional;

/**
 * Simple builder for {@link PersonDescription} instances.
 */
public class PersonDescriptionBuilder
{
    /**
     * The fields start as null, not Optional.empty(). If a setter is never called, the built
     * description returns null for that value.
     */
    private Optional<String> title;
    private Optional<String> avatarUrl;
    private Optional<String> jiraUserId;

    public PersonDescriptionBuilder setTitle(final Optional<String> title)
    {
        this.title = title;
        return this;
    }

    public PersonDescriptionBuilder setAvatarUrl(final Optional<String> avatarUrl)
    {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public PersonDescriptionBuilder setJiraUserId(final Optional<String> jiraUserId)
    {
        this.jiraUserId = jiraUserId;
        return this;
    }

    public PersonDescription build()
    {
        // The anonymous class reads the builder's fields each time a getter is called instead of
        // copying them. Setter calls made after build() therefore change what an already-built
        // description returns.
        return new PersonDescription() {
            @Override
            public Optional<String> getTitle() {return title;}

            @Override
            public Optional<String> getAvatarUrl() {return avatarUrl;}

            @Override
            public Optional<String> getJiraUserId()
            {
                return jiraUserId;
            }
        };
    }
}
