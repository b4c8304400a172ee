/*
 * Jira custom field type whose value is a Team, both as the stored form and as the single-object
 * form, kept as the team's numeric ID string, with "" meaning no team. Nearly every operation
 * hands off to TeamCustomFieldTypeHelper: converting between IDs and Team objects, validating form
 * input, writing on create and update, changelog text, display values and the REST handler. The
 * nested provider prefetches each issue's team ID under the key "customfield_<id>" so issue lists
 * need no further lookups.
 */
package com.atlassian.rm.teams.customfields.team;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.customfields.SortableCustomField;
import com.atlassian.jira.issue.customfields.impl.AbstractCustomFieldType;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.vdi.CustomFieldPrefetchedData;
import com.atlassian.jira.issue.customfields.vdi.NonNullCustomFieldProvider;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.UserField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.rest.FieldJsonRepresentation;
import com.atlassian.jira.issue.fields.rest.FieldTypeInfo;
import com.atlassian.jira.issue.fields.rest.FieldTypeInfoContext;
import com.atlassian.jira.issue.fields.rest.RestAwareCustomFieldType;
import com.atlassian.jira.issue.fields.rest.RestCustomFieldTypeOperations;
import com.atlassian.jira.issue.fields.rest.RestFieldOperationsHandler;
import com.atlassian.jira.issue.fields.rest.json.JsonData;
import com.atlassian.jira.issue.fields.rest.json.JsonType;
import com.atlassian.jira.issue.fields.rest.json.JsonTypeBuilder;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.rm.teams.api.team.Team;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Custom Field type for Teams available in the system.
 */
public class TeamCustomFieldType extends AbstractCustomFieldType<Team, Team>
    implements UserField, SortableCustomField<Team>, RestAwareCustomFieldType, RestCustomFieldTypeOperations
{
    /**
     * Type key matched against each field's custom field type key in helper.getCustomFieldId; it
     * alone decides which field is the team field.
     */
    private static final String TEAM_CUSTOM_FIELD_TYPE_KEY = "com.atlassian.teams:rm-teams-custom-field-team";
    /**
     * Name searched first by getCustomFieldId as a fast path before scanning every custom field.
     */
    private static final String TEAM_CUSTOM_FIELD_NAME = "Team";

    private final TeamCustomFieldTypeHelper helper;

    public TeamCustomFieldType(
        final TeamCustomFieldTypeHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public String getStringFromSingularObject(@Nullable final Team team)
    {
        // A null team becomes an empty Optional, which the helper turns into "".
        return helper.getTeamId(Optional.ofNullable(team));
    }

    @Override
    @Nullable
    public Team getSingularObjectFromString(@Nullable final String teamId) throws FieldValidationException
    {
        // A null, non-numeric or unknown ID, or a failed lookup, yields null rather than an
        // exception.
        return helper.getTeam(Optional.ofNullable(teamId)).orElse(null);
    }

    /**
     * A fresh empty set, so removing the field reports no affected issue IDs.
     */
    @Override
    public Set<Long> remove(final CustomField field)
    {
        // No affected issues are reported
        return new HashSet<>();
    }

    @Override
    public void validateFromParams(final CustomFieldParams relevantParams,
        final ErrorCollection errorCollectionToAddTo, final FieldConfig config)
    {
        // An error is added only when an ID was submitted but no team resolves for it; submitting
        // no ID passes.
        helper.validateForm(relevantParams, errorCollectionToAddTo);
    }

    @Override
    public void createValue(final CustomField field, final Issue issue, final Team team)
    {
        // Optional.of needs a non-null team; a null here throws NullPointerException.
        helper.setTeamOnCreate(issue, Optional.of(team));
    }

    @Override
    public void updateValue(final CustomField customField, final Issue relevantIssue, @Nullable final Team team)
    {
        // A null team becomes an empty Optional; the helper writes only when the visibility
        // service reports the field settable.
        helper.setTeamOnUpdate(relevantIssue, Optional.ofNullable(team));
    }

    @Override
    public @Nullable Team getValueFromCustomFieldParams(final CustomFieldParams parameters) throws FieldValidationException
    {
        // Takes the first value under the null key, parses it as a number and looks the team up.
        return helper.getTeam(parameters).orElse(null);
    }

    @Nullable
    @Override
    public Object getStringValueFromCustomFieldParams(final CustomFieldParams parameters)
    {
        // Returns the raw submitted string with no parsing or lookup.
        return helper.getTeamId(parameters).orElse(null);
    }

    @Override
    public @Nullable Team getValueFromIssue(final CustomField field, final Issue issue)
    {
        // false keeps permission checks on, unlike the prefetch provider, which passes true.
        return helper.getTeam(issue, false).orElse(null);
    }

    @Override
    public Team getDefaultValue(final FieldConfig fieldConfig)
    {
        return null;
    }

    @Override
    public void setDefaultValue(final FieldConfig fieldConfig, final Team team)
    {
        // No default value for team
    }

    @Override
    public @Nullable String getChangelogValue(final CustomField field, @Nullable final Team team)
    {
        // The changelog value is the ID, e.g. team 42 gives "42"; no team gives "".
        return Optional.ofNullable(team).map(Team::getId).map(Object::toString).orElse("");
    }

    @Override
    public @Nullable String getChangelogString(final CustomField field, final Team team)
    {
        // The changelog string is the team title, or null when there is no team.
        return helper.getChangelogValue(Optional.ofNullable(team)).orElse(null);
    }

    @Override
    public boolean valuesEqual(final Team teamA, final Team teamB)
    {
        if (teamA == teamB) return true;

        if (teamA == null || teamB == null) return false;

        // Same instance or two nulls are equal, a single null is not, otherwise the IDs decide.
        return teamA.getId() == teamB.getId();
    }

    public String getId(final Team team)
    {
        // Optional.of needs a non-null team.
        return helper.getTeamId(Optional.of(team));
    }

    /**
     * The String overloads take a team ID and look the team up; here the input is already the
     * result.
     */
    public String getId(final String teamId)
    {
        // The given value already is the team ID
        return teamId;
    }

    public String getTitle(final Team team)
    {
        return team.getDescription().getTitle();
    }

    public String getTitle(final String teamId)
    {
        // "" when the ID is non-numeric or no team resolves.
        return helper.getTitle(teamId);
    }

    public String getAvatarUrl(final Team team)
    {
        return helper.getAvatarUrl(team);
    }

    public String getAvatarUrl(final String teamId)
    {
        // Falls back to the default avatar URL when no team resolves.
        return helper.getAvatarUrl(teamId);
    }

    public boolean isShareable(final Team team)
    {
        return team.getDescription().isShareable();
    }

    public boolean isShareable(final String teamId)
    {
        // false when no team resolves.
        return helper.isShareable(teamId);
    }

    public boolean isEditable(final Issue issue)
    {
        // false when the visibility check throws.
        return helper.isEditable(issue);
    }

    public String getNotEditableErrorMessage(final Issue issue)
    {
        return helper.getNotEditableErrorMessage(issue);
    }

    public String getSharedTeamIconUrl()
    {
        return helper.getSharedTeamIconUrl();
    }

    @Override
    public int compare(@Nonnull final Team customFieldObjectValue1, @Nonnull final Team customFieldObjectValue2,
        final FieldConfig fieldConfig)
    {
        // Orders by title, then ID, nulls last: "Alpha" (ID 9) sorts before "Beta" (ID 1), and two
        // "Alpha" teams sort 3 before 7.
        return TeamCustomFieldTypeHelper.TEAM_COMPARATOR.compare(customFieldObjectValue1, customFieldObjectValue2);
    }

    @Override
    public RestFieldOperationsHandler getRestFieldOperation(final CustomField field)
    {
        return helper.getRestFieldOperationsHandler(field);
    }

    @Override
    public JsonData getJsonDefaultValue(final IssueContext issueCtx, final CustomField field)
    {
        return null;
    }

    @Override
    public FieldTypeInfo getFieldTypeInfo(final FieldTypeInfoContext fieldTypeInfoContext)
    {
        // No field type info is provided
        return new FieldTypeInfo(null, null);
    }

    @Override
    public JsonType getJsonSchema(final CustomField customField)
    {
        // Schema type "any", tagged with this type's key and the field's numeric ID.
        return JsonTypeBuilder.custom("any",
            getKey(),
            customField.getIdAsLong());
    }

    @Override
    public FieldJsonRepresentation getJsonFromIssue(final CustomField field, final Issue issue,
        final boolean renderedVersionRequested, @Nullable final FieldLayoutItem fieldLayoutItem)
    {
        // Read with permission checks, so the team may be null here.
        final Team team = getValueFromIssue(field, issue);

        return new FieldJsonRepresentation(new JsonData(TeamJsonBean.shortBean(team)));
    }

    /**
     * A single instance per field type, which also serves as its own identity.
     */
    private final TeamNonNullCustomFieldProvider nonNullCustomFieldProvider = new TeamNonNullCustomFieldProvider();

    @Override
    public NonNullCustomFieldProvider getNonNullCustomFieldProvider()
    {
        return nonNullCustomFieldProvider;
    }

    /*
    * Provides easy access to the Team object (without having to make some extra calls) when displaying the
    * issue list.
    */
    class TeamNonNullCustomFieldProvider implements NonNullCustomFieldProvider
    {
        @Nonnull
        @Override
        public Map<Long, Map<String, CustomFieldPrefetchedData>> getCustomFieldInfo(final List<Issue> input)
        {
            // Collectors.toMap throws IllegalStateException if the input holds the same issue ID
            // twice.
            return input.stream().collect(Collectors.toMap(Issue::getId, this::getCustomFieldInfo));
        }

        @Override
        public Object getIdentity()
        {
            // The identity is this instance, so it is tied to one field type object.
            return this;
        }

        @Nonnull
        @Override
        public Map<String, CustomFieldPrefetchedData> getCustomFieldInfo(final Issue input)
        {
            final Map<String, CustomFieldPrefetchedData> values = new HashMap<>();

            // Permission checks are skipped so the prefetched value does not depend on the current
            // user.
            final Optional<Team> team = helper.getTeam(input, true);
            if (team.isPresent())
            {
                // Resolved again for each issue that has a team; throws IllegalStateException if
                // no field of this type exists.
                long customFieldId = helper.getCustomFieldId(TEAM_CUSTOM_FIELD_TYPE_KEY, TEAM_CUSTOM_FIELD_NAME);
                final String customFieldKey = "customfield_" + customFieldId;
                // Only the team ID is stored, e.g. field ID 10500 gives the key
                // "customfield_10500".
                values.put(customFieldKey, new CustomFieldPrefetchedData(team.get().getId()));
            }
            // An issue without a team, or whose lookup failed, maps to an empty map.
            return values;
        }
    }
}
