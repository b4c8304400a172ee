/*
 * A read-only description of a person. Every value is optional, so callers must check which ones
 * are present.
 */
package com.atlassian.rm.teams.api.person;

import java.util.Optional;

/**
 * What describes a person: a title and avatar for a virtual person, the Jira user (its key, of type K)
 * for a Jira person.
 */
public interface GeneralPersonDescription<K>
{
    Optional<String> getTitle();

    Optional<String> getAvatarUrl();

    Optional<K> getJiraUser();
}
