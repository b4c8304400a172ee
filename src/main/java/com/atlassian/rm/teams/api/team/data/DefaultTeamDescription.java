/*
 * The record form of TeamDescription. The getters return the components unchanged. The title is
 * not checked, so a null title is returned as null.
 */
package com.atlassian.rm.teams.api.team.data;

import com.atlassian.rm.teams.api.team.TeamDescription;

import java.util.Optional;

public record DefaultTeamDescription(String title, Optional<String> avatarUrl, boolean shareable) implements TeamDescription
{
    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public boolean isShareable()
    {
        return shareable;
    }
}
