/*
 * Every field is Optional, so a description may carry any mix of them.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import java.util.Optional;

/**
 * What a new person is created with: a title and avatar, or the key of a Jira user.
 */
public interface PersonDescription
{
    Optional<String> getTitle();

    Optional<String> getAvatarUrl();

    Optional<String> getJiraUserId();
}
