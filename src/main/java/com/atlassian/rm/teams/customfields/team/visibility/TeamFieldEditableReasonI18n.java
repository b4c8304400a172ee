/*
 * Turns an editable reason into a message in the current user's language by looking up the
 * reason's i18n key.
 */
package com.atlassian.rm.teams.customfields.team.visibility;

import com.atlassian.jira.security.JiraAuthenticationContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.customfields.team.visibility.TeamFieldEditableReasonI18n")
public class TeamFieldEditableReasonI18n
{
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public TeamFieldEditableReasonI18n(final JiraAuthenticationContext authenticationContext)
    {
        this.authenticationContext = authenticationContext;
    }

    public String getI18nMessage(final TeamFieldEditableReason reason)
    {
        // The I18nHelper is fetched on each call rather than stored, so each message follows the
        // user of the current request. The reason must not be null.
        return authenticationContext.getI18nHelper().getText(reason.getI18nKey());
    }
}
