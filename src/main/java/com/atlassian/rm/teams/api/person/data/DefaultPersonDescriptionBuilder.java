/*
 * Assembles a GeneralPersonDescription<String> from up to three optional values. Every field
 * starts as an empty Optional, so a value that is never set reads as empty rather than null. Each
 * setter overwrites its field and returns the builder for chaining. build() copies the current
 * values into a new record, so setter calls made after build() do not change descriptions already
 * built.
 */
package com.atlassian.rm.teams.api.person.data;

import com.atlassian.rm.teams.api.person.GeneralPersonDescription;

import java.util.Optional;

public class DefaultPersonDescriptionBuilder
{
    private Optional<String> title = Optional.empty();
    private Optional<String> avatarUrl = Optional.empty();
    private Optional<String> jiraUser = Optional.empty();

    public static DefaultPersonDescriptionBuilder builder()
    {
        return new DefaultPersonDescriptionBuilder();
    }

    /**
     * A null argument is stored as is. The built description would then return null instead of an
     * empty Optional. The same holds for the other two setters.
     */
    public DefaultPersonDescriptionBuilder setTitle(final Optional<String> title)
    {
        this.title = title;
        return this;
    }

    public DefaultPersonDescriptionBuilder setAvatarUrl(final Optional<String> avatarUrl)
    {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public DefaultPersonDescriptionBuilder setJiraUser(final Optional<String> jiraUser)
    {
        this.jiraUser = jiraUser;
        return this;
    }

    public GeneralPersonDescription<String> build()
    {
        return new Description(title, avatarUrl, jiraUser);
    }

    private record Description(Optional<String> title, Optional<String> avatarUrl, Optional<String> jiraUser)
            implements GeneralPersonDescription<String>
    {
        @Override
        public Optional<String> getTitle()
        {
            return title;
        }

        @Override
        public Optional<String> getAvatarUrl()
        {
            return avatarUrl;
        }

        @Override
        public Optional<String> getJiraUser()
        {
            return jiraUser;
        }
    }
}
