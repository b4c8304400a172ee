/*
 * Value holder for a Jira user's display title, optional email and avatar URL, user id and
 * username. It is built either directly or from an environment User through create. All five
 * values pass Validation.notNull at construction and are only read afterwards.
 */
package com.atlassian.rm.jpo.bridges.teams.api.persons;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.common.env.user.User;

import java.util.Optional;

public class DefaultJiraUser implements JiraUser
{
    private String title;
    private Optional<String> email;
    private Optional<String> avatarUrl;
    private String jiraUserId;
    private String jiraUsername;

    public DefaultJiraUser(
            String title,
            Optional<String> email,
            Optional<String> avatarUrl,
            String jiraUserId,
            String jiraUsername
    ) throws DataValidationException
    {
        // Each value passes through Validation.notNull before it is stored. When the email or
        // avatar URL is absent, it must be given as Optional.empty(), not null.
        this.title = Validation.notNull(title);
        this.email = Validation.notNull(email);
        this.avatarUrl = Validation.notNull(avatarUrl);
        this.jiraUserId = Validation.notNull(jiraUserId);
        this.jiraUsername = Validation.notNull(jiraUsername);
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public Optional<String> getEmail()
    {
        return email;
    }

    @Override
    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public String getJiraUserId()
    {
        return jiraUserId;
    }

    @Override
    public String getJiraUsername()
    {
        return jiraUsername;
    }

    /**
     * Copies the User's title, email, avatar URL, user id and username, in the order the
     * constructor expects. The constructor's checks then apply to the copied values, and any
     * DataValidationException is passed on to the caller.
     */
    public static JiraUser create( User user ) throws DataValidationException
    {
        return new DefaultJiraUser(
                user.getTitle(),
                user.getEmail(),
                user.getAvatarUrl(),
                user.getUserId(),
                user.getUsername()
        );
    }
}
