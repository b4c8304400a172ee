/*
 * Holds a Jira user's title, email, avatar URL, user id and username as Gson fields, and
 * fromJiraUser flattens the optional email and avatar to nullable strings. There are two ways
 * back. toJiraUser rebuilds a full DefaultJiraUser from every field. toDummyJiraUser builds a
 * DummyJiraUser from the user id alone, and that is the form GsonBridgePerson.toPerson uses.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jp.core.importexport.data.transformed.DummyJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.google.gson.annotations.Expose;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonBridgeJiraUser implements GsonEntity {
    private static final Logger log = LoggerFactory.getLogger(GsonBridgeJiraUser.class);

    @Expose
    private String title;
    @Expose
    private String email;
    @Expose
    private String avatarUrl;
    @Expose
    private String jiraUserId;
    @Expose
    private String jiraUsername;

    // constructors

    public GsonBridgeJiraUser() {
    }

    private GsonBridgeJiraUser(
            final String title,
            final String email,
            final String avatarUrl,
            final String jiraUserId,
            final String jiraUsername
    ) {
        this.title = title;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.jiraUserId = jiraUserId;
        this.jiraUsername = jiraUsername;
    }

    /**
     * Title, user id and username are copied as they are; only the email and avatar URL come from
     * Optionals.
     */
    public static GsonBridgeJiraUser fromJiraUser(JiraUser user) {
        return new GsonBridgeJiraUser(
                user.getTitle(),
                user.getEmail().orElse(null),
                user.getAvatarUrl().orElse(null),
                user.getJiraUserId(),
                user.getJiraUsername()
        );
    }

    // getters/setters

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getJiraUserId() {
        return jiraUserId;
    }

    public String getJiraUsername() {
        return jiraUsername;
    }

    /**
     * Only DataValidationException is caught here. The user is logged by title and null is
     * returned so callers can skip it.
     */
    public JiraUser toJiraUser() {
        try {
            return new DefaultJiraUser(
                    title,
                    Optional.ofNullable(email),
                    Optional.ofNullable(avatarUrl),
                    jiraUserId,
                    jiraUsername
            );
        } catch (DataValidationException e) {
            log.error("Error while reading User {}. Skipping.", title, e);
            return null;
        }
    }

    /**
     * Only jiraUserId is used, so the other fields play no part on this path. Any Exception from
     * the DummyJiraUser constructor, not just a validation error, is logged by user id and turned
     * into null.
     */
    public JiraUser toDummyJiraUser() {
        try {
            return new DummyJiraUser(jiraUserId);
        } catch (Exception e) {
            log.error("Error while reading User {}. Skipping.", jiraUserId, e);
            return null;
        }
    }
}
