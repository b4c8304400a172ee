/*
 * Holds the metadata of the Team custom field: an i18n key for its name and its description text.
 */
package com.atlassian.rm.teams.customfields.team.launch;

import com.atlassian.pocketknife.api.customfields.service.CustomFieldMetadata;

public final class TeamCustomFieldInitializer
{
    public static final CustomFieldMetadata TEAM_FIELD_METADATA = new CustomFieldMetadata(
            "rm.teams.customfield.team.name",
            "The team that works on this issue in plans.");

    /**
     * Private, so the class only serves its constant.
     */
    private TeamCustomFieldInitializer()
    {
    }
}
