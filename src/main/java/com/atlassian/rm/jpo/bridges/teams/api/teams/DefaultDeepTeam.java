/*
 * Immutable DeepTeam that holds a team's fields together with its list of resources. The id,
 * title, avatar Optional and resources are checked with notNull. TeamServiceBridge00 builds one
 * per team.
 */
package com.atlassian.rm.jpo.bridges.teams.api.teams;

import com.atlassian.rm.common.basics.validation.DataValidationException;

import java.util.List;
import java.util.Optional;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

public class DefaultDeepTeam implements DeepTeam
{
    private final long id;
    private final String title;
    private final Optional<String> avatarUrl;
    private final boolean shareable;
    private final List<DeepResource> resources;

    /**
     * Takes the id boxed so a null id can be rejected; shareable is a primitive and cannot be
     * null.
     */
    public DefaultDeepTeam(final Long id, final String title, final Optional<String> avatarUrl, final boolean shareable,
            final List<DeepResource> resources) throws DataValidationException
    {
        this.id = notNull(id);
        this.title = notNull(title);
        // The avatar URL may be empty but must be an Optional, never null.
        this.avatarUrl = notNull(avatarUrl);
        this.shareable = shareable;
        // A team with no resources is given an empty list, which passes this check.
        this.resources = notNull(resources);
    }

    @Override
    public long getId()
    {
        return id;
    }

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

    @Override
    public List<DeepResource> getResources()
    {
        return resources;
    }
}
