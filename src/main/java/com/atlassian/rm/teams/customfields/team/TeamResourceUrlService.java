/*
 * Builds the URLs of the Team field's default avatar and shared-team icon by appending a file name
 * to one fixed images path.
 */
package com.atlassian.rm.teams.customfields.team;

import org.springframework.stereotype.Component;

/**
 * Where the images of the Team field are served: the plug-in's web resources, relative to Jira's base URL.
 */
@Component("com.atlassian.rm.teams.customfields.team.TeamResourceUrlService")
public class TeamResourceUrlService
{
    /**
     * Ends with a slash, so appending a bare file name gives a complete path.
     */
    private static final String IMAGES = "/download/resources/com.atlassian.teams:rm-teams-custom-field-team/images/";

    public String getDefaultAvatarUrl()
    {
        return IMAGES + "team-avatar-default.svg";
    }

    public String getSharedTeamIconUrl()
    {
        return IMAGES + "shared-team.svg";
    }
}
