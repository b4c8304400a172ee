/*
 * Jira account data of a person; the email and avatar may be absent.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import java.util.Optional;

/**
 * The Jira user behind a person.
 */
public interface JiraUser
{
    String getTitle();

    Optional<String> getEmail();

    Optional<String> getAvatarUrl();

    String getJiraUserId();

    String getJiraUsername();
}
