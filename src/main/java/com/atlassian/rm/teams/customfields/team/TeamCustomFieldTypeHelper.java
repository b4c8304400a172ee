/*
 * Backs the team custom field with lookups, writes and display values. Team IDs arrive as strings,
 * are parsed to longs and resolved through GeneralTeamService. An issue's team is read and written
 * through IssueTeamService, and writes are gated by TeamFieldVisibilityService. Many failures are
 * logged and turned into an empty Optional, "", false or a generic message instead of being
 * thrown. getCustomFieldId, by contrast, throws when no matching field exists.
 */
package com.atlassian.rm.teams.customfields.team;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldManagerBridgeProxy;
import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.atlassian.rm.teams.api.common.TeamManagementAccessViolationException;
import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.customfields.team.visibility.TeamFieldEditableReasonI18n;
import com.atlassian.rm.teams.customfields.team.visibility.TeamFieldVisibilityService;

import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Helper container for {@link TeamCustomFieldType} to keep it clean and testable
 */
@Component("com.atlassian.rm.teams.customfields.team.TeamCustomFieldTypeHelper")
public class TeamCustomFieldTypeHelper
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TeamCustomFieldTypeHelper.class);
    /**
     * Nulls go last. Teams order by title, with a missing description or title counting as "" and
     * so sorting first, then by ID. For example, an untitled team comes before "Ops", and two
     * teams titled "Ops" order by ID.
     */
    public static final Comparator<Team> TEAM_COMPARATOR = Comparator
            .nullsLast(Comparator.comparing(TeamCustomFieldTypeHelper::extractTeamName)
                    .thenComparing(Team::getId));

    private final TeamFieldVisibilityService fieldVisibilityService;
    private final TeamFieldEditableReasonI18n fieldVisibilityI18n;
    private final IssueTeamService issueTeamService;
    private final GeneralTeamService teamService;
    private final TeamResourceUrlService teamResourceUrlService;
    private final CustomFieldManagerBridgeProxy customFieldManagerBridgeProxy;
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public TeamCustomFieldTypeHelper(
        final TeamFieldVisibilityService fieldVisibilityService,
        final TeamFieldEditableReasonI18n fieldVisibilityI18n,
        final IssueTeamService issueTeamService,
        final GeneralTeamService teamService,
        final TeamResourceUrlService teamResourceUrlService,
        final CustomFieldManagerBridgeProxy customFieldManagerBridgeProxy,
        final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy,
        final JiraAuthenticationContext authenticationContext)
    {
        this.fieldVisibilityService = fieldVisibilityService;
        this.fieldVisibilityI18n = fieldVisibilityI18n;
        this.issueTeamService = issueTeamService;
        this.teamService = teamService;
        this.teamResourceUrlService = teamResourceUrlService;
        this.customFieldManagerBridgeProxy = customFieldManagerBridgeProxy;
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
        this.authenticationContext = authenticationContext;
    }

    public CustomFieldHelperBridgeProxy getCustomFieldHelperBridgeProxy()
    {
        return customFieldHelperBridgeProxy;
    }

    /**
     * Returns the first field whose type key matches, trying fields with the default name first
     * and then every custom field, so a renamed field is still found. Both passes compare only the
     * type key; a field with the right name but another type is skipped.
     */
    public long getCustomFieldId(final String customFieldTypeKey, final String defaultCustomFieldName)
    {
        //try the default name first, which probably won't change
        Collection<CustomField> customFields = customFieldManagerBridgeProxy.get().getCustomFieldsByName(defaultCustomFieldName);
        for (CustomField field : customFields)
        {
            if(field.getCustomFieldType().getKey().equals(customFieldTypeKey))
                return field.getIdAsLong();
        }

        //slow: look at every custom field

        Collection<CustomField> allCustomFields = customFieldManagerBridgeProxy.get().getCustomFields();

        for (CustomField field : allCustomFields)
        {
            if(field.getCustomFieldType().getKey().equals(customFieldTypeKey))
                return field.getIdAsLong();
        }

        // Reached only when no custom field of this type exists; the caller receives the
        // exception.
        throw new IllegalStateException("Team custom field ID cannot be found");
    }

    public String getTeamId(final Optional<Team> team)
    {
        if (team.isPresent())
        {
            return String.valueOf(team.get().getId());
        }
        // "" is the representation for "no team", and getChangelogValue in the field type mirrors
        // it.
        return "";
    }

    public Optional<Team> getTeam(final Optional<String> idString)
    {
        // A missing or non-numeric ID returns empty without calling the team service.
        Optional<Long> id = toNumericId(idString);
        if (!id.isPresent())
        {
            return Optional.empty();
        }
        try
        {
            return teamService.getTeam(id.get(), false);
        }
        catch (TeamManagementException e)
        {
            // A lookup failure is logged and looks to callers exactly like a team that does not
            // exist.
            LOGGER.error("Error while retrieving team for teamId={}", id.get(), e);
            return Optional.empty();
        }
    }

    public Optional<Team> getTeam(final CustomFieldParams parameters)
    {
        return getTeam(getTeamId(parameters));
    }

    public Optional<String> getTeamId(final CustomFieldParams parameters)
    {
        // The value is cast to String, and an absent first value becomes an empty Optional.
        return Optional.ofNullable((String) parameters.getFirstValueForNullKey());
    }

    /**
     * Sets the team on creation.
     *
     * @param issue The issue for which the team is set
     * @param team The team which the issue should be set to, can be empty
     */
    public void setTeamOnCreate(final Issue issue, final Optional<Team> team)
    {
        try
        {
            // When the issue is not settable, nothing is written and the caller gets no exception,
            // only a warning in the log.
            if (fieldVisibilityService.isSettable(issue))
            {
                issueTeamService.setTeamForCreate(issue, team);
            }
            else
            {
                LOGGER.warn("Editability check for setting Portfolio team field failed");
            }
        }
        catch (EnvironmentServiceException e)
        {
            // The failure is logged and swallowed, so the caller cannot tell the team was not
            // assigned.
            LOGGER.error("Error while assigning team to issue. team={}, issueId={}", team, issue.getId(), e);
        }
    }

    /**
     * Sets the team on update.
     *
     * @param issue The issue for which the team is set
     * @param team The team which the issue should be set to, can be empty
     */
    public void setTeamOnUpdate(final Issue issue, final Optional<Team> team)
    {
        try
        {
            // Same gate as on create; an empty team is passed on to the update as is.
            if (fieldVisibilityService.isSettable(issue))
            {
                issueTeamService.setTeamForUpdate(issue, team);
            }
            else
            {
                LOGGER.warn("Editability check for setting Portfolio team field failed");
            }
        }
        catch (EnvironmentServiceException e)
        {
            LOGGER.error("Error while assigning team to issue. team={}, issueId={}", team, issue.getId(), e);
        }
    }

    /**
     * Retrieves the team for the issue.
     *
     * @param issue the issue from which to retrieve the team
     * @param skipPermissionChecks whether to check permission against the user or to resolve all values for the issue
     * @return The team, or an absent Optional if no team is found or an error occurred.
     */
    public Optional<Team> getTeam(final Issue issue, final boolean skipPermissionChecks)
    {
        try
        {
            // skipPermissionChecks is passed straight through; an empty result stays empty.
            final Optional<Team> team = issueTeamService.getTeam(issue, skipPermissionChecks);
            if (team.isPresent())
            {
                return team;
            }
            else
            {
                return Optional.empty();
            }
        }
        catch (EnvironmentServiceException | TeamManagementException | TeamManagementAccessViolationException e)
        {
            // Errors from the environment, team management or access checks all end as an empty
            // result.
            LOGGER.error("Error while retrieving team for issue. issueId={}", issue.getId(), e);
            return Optional.empty();
        }
    }

    /**
     * Validates the team value posted from Jira screen. Adds error messages if necessary.
     * @param relevantParams the Jira screen params with the team
     * @param errorCollectionToAddTo errors will be collected in this object
     */
    public void validateForm(final CustomFieldParams relevantParams, final ErrorCollection errorCollectionToAddTo)
    {
        final Optional<String> teamId = getTeamId(relevantParams);
        final Optional<Team> team = getTeam(teamId);

        // An error is added only when an ID is given but resolves to nothing. "abc" (non-numeric),
        // an unknown ID and a failed lookup all fail, while an empty submission passes.
        if (teamId.isPresent() && !team.isPresent())
        {
            errorCollectionToAddTo.addErrorMessage("Team with ID '" + teamId.get() + "' could not be found");
        }
    }

    public Optional<String> getChangelogValue(Optional<Team> team)
    {
        if (team.isPresent())
        {
            // The title is what is shown in the changelog; no team gives an empty Optional.
            return Optional.of(team.get().getDescription().getTitle());
        }
        return Optional.empty();
    }

    public String getTitle(final String teamId)
    {
        // Optional.of needs a non-null teamId.
        final Optional<Team> team = getTeam(Optional.of(teamId));
        if (team.isPresent())
        {
            return team.get().getDescription().getTitle();
        }
        else
        {
            return "";
        }
    }

    public String getAvatarUrl(final Team team)
    {
        // The team's own avatar URL wins; the default is used only when it is absent.
        return team.getDescription().getAvatarUrl().orElse(teamResourceUrlService.getDefaultAvatarUrl());
    }

    public String getAvatarUrl(final String teamId)
    {
        final Optional<Team> team = getTeam(Optional.of(teamId));
        if (team.isPresent())
        {
            return getAvatarUrl(team.get());
        }
        else
        {
            return teamResourceUrlService.getDefaultAvatarUrl();
        }
    }

    public boolean isShareable(final String teamId)
    {
        final Optional<Team> team = getTeam(Optional.of(teamId));
        if (team.isPresent())
        {
            return team.get().getDescription().isShareable();
        }
        else
        {
            return false;
        }
    }

    public boolean isEditable(final Issue issue)
    {
        try
        {
            // Any exception, not only the declared ones, is logged and treated as not editable.
            return fieldVisibilityService.isSettable(issue);
        }
        catch (Exception e)
        {
            LOGGER.error("error when checking editability of team custom field for issue. issueKey={}", issue.getKey(), e);
            return false;
        }
    }

    public String getNotEditableErrorMessage(final Issue issue)
    {
        try
        {
            // The visibility service supplies the reason, and the i18n helper maps it to a message
            // for the user.
            return fieldVisibilityI18n.getI18nMessage(fieldVisibilityService.getEditableReason(issue));
        }
        catch (Exception e)
        {
            // Generic message in case of errors
            LOGGER.error("error when checking visibility of team custom field for issue. issueKey={}", issue.getKey(), e);
            // Any exception during reason lookup or translation yields this fixed text.
            return "Cannot edit because of an unknown error. Refer to Jira logs for details.";
        }
    }

    public String getSharedTeamIconUrl()
    {
        return teamResourceUrlService.getSharedTeamIconUrl();
    }

    public TeamCustomFieldRestOperationHandler getRestFieldOperationsHandler(final CustomField field)
    {
        // A new handler is built on each call, using the current user's i18n helper.
        return new TeamCustomFieldRestOperationHandler(field, authenticationContext.getI18nHelper());
    }

    private Optional<Long> toNumericId(final Optional<String> idString)
    {
        if (!idString.isPresent()) return Optional.empty();

        try
        {
            // Long.valueOf accepts "42", "-5" and "+5"; "12a", "" or a value beyond the long range
            // throws NumberFormatException.
            return Optional.of(Long.valueOf(idString.get()));
        }
        catch (NumberFormatException e)
        {
            LOGGER.warn("Non-numeric team ID encountered", e);
            return Optional.empty();
        }
    }

    private static String extractTeamName(final Team team)
    {
        // Both description and title are null-checked so the comparator never compares against
        // null titles.
        if (team.getDescription() != null && team.getDescription().getTitle() != null)
        {
            return team.getDescription().getTitle();
        }
        else
        {
            return "";
        }
    }
}
