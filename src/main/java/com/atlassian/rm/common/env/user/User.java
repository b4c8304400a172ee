package com.atlassian.rm.common.env.user;

import java.util.Optional;

/**
 * A Jira user as the plug-in sees it.
 */
public interface User
{
    String getTitle();

    Optional<String> getEmail();

    Optional<String> getAvatarUrl();

    String getUserId();

    String getUsername();
}
