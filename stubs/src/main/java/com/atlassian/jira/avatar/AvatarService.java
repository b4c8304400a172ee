// Stand-in for Jira's avatar service: the URL of a user's avatar on this host.
package com.atlassian.jira.avatar;

import com.atlassian.jira.user.ApplicationUser;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AvatarService
{
    /**
     * Unlike Jira, the user's own avatar choice is never looked up.
     */
    public URI getAvatarURL(final ApplicationUser remoteUser, final ApplicationUser avatarUser)
    {
        return URI.create("http://localhost:" + System.getProperty("jira.port", "2990") + "/secure/useravatar?ownerId="
                + URLEncoder.encode(avatarUser.getKey(), StandardCharsets.UTF_8));
    }
}
