/*
 * Builds CreateTeamRequest values from chained setters; the returned anonymous object reads title,
 * shareable and avatarUrl from this builder on each getter call, so later setter calls show
 * through in requests already built.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import java.util.Optional;

public class CreateTeamRequestBuilder
{
    private String title;
    private boolean shareable;
    /**
     * Null rather than Optional.empty() until setAvatarUrl runs; title is likewise null and
     * shareable false by default.
     */
    private Optional<String> avatarUrl;

    public CreateTeamRequestBuilder setTitle(final String title)
    {
        this.title = title;
        return this;
    }

    public CreateTeamRequestBuilder setShareable(final boolean shareable)
    {
        this.shareable = shareable;
        return this;
    }

    public CreateTeamRequestBuilder setAvatarUrl(final Optional<String> avatarUrl)
    {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public CreateTeamRequest build()
    {
        return new CreateTeamRequest()
        {
            @Override
            public String getTitle()
            {
                return title;
            }

            @Override
            public boolean isShareable()
            {
                return shareable;
            }

            @Override
            public Optional<String> getAvatarUrl()
            {
                return avatarUrl;
            }
        };
    }
}
