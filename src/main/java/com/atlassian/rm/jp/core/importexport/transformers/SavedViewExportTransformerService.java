/*
 * Collects the sets of IDs that saved views refer to (users, projects, components, issue types,
 * custom fields, releases, statuses, sprints and dependency issues) by parsing each view's JSON
 * preferences string. Each public getter hands the map and a parser to one of two
 * extractValuesFromSavedViews overloads. These flatten every list in the map, skip views with null
 * or empty preferences, run the parser once per view and union the results. Filter values are read
 * from filtersV0.<filterId>.value. Some getters also merge IDs from the colourByV1 colour settings
 * or from componentGroupsV0. The class keeps no state between calls.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.rm.jp.core.importexport.util.JsonUtils;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.google.gson.JsonArray;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jp.core.importexport.transformers.SavedViewExportTransformerService")
public class SavedViewExportTransformerService {

  /**
   * Keys under the preferences' filtersV0 object; the import service uses the same constants to
   * find the arrays it rewrites.
   */
  public static final String PROJECT_FILTER_ID =
      "state.domain.view-settings.filters.PROJECT_FILTER_ID";
  public static final String RELEASE_FILTER_ID =
      "state.domain.view-settings.filters.RELEASE_FILTER_ID";
  public static final String ASSIGNEE_FILTER_ID =
      "state.domain.view-settings.filters.ASSIGNEE_FILTER_ID";
  public static final String DEPENDENCIES_FILTER_ID =
      "state.domain.view-settings.filters.DEPENDENCIES_FILTER_ID";
  public static final String COMPONENT_FILTER_ID =
      "state.domain.view-settings.filters.COMPONENT_FILTER_ID";
  public static final String STATUS_FILTER_ID = "state.domain.view-settings.filters.STATUS_FILTER_ID";
  public static final String SPRINT_FILTER_ID = "state.domain.view-settings.filters.SPRINT_FILTER_ID";
  public static final String ISSUE_TYPES_FILTER_ID =
      "state.domain.view-settings.filters.ISSUE_TYPES_FILTER_ID";
  public static final String CUSTOM_FIELD_FILTER_ID =
      "state.domain.view-settings.filters.CUSTOM_FIELD_FILTER_ID";
  public static final String TEAM_FILTER_ID = "state.domain.view-settings.filters.TEAM_FILTER_ID";
  public static final String CROSS_PROJECT_RELEASE_FILTER_ID =
      "state.domain.view-settings.filters.CROSS_PROJECT_RELEASE_FILTER_ID";
  public static final String ISSUE_SOURCE_FILTER_ID =
      "state.domain.view-settings.filters.ISSUE_SOURCE_FILTER_ID";
  public static final String LABEL_FILTER_ID = "state.domain.view-settings.filters.LABEL_FILTER_ID";
  public static final String SUMMARY_FILTER_ID = "state.domain.view-settings.filters.SUMMARY_FILTER_ID";
  public static final String HIERARCHY_FILTER_ID = "state.domain.view-settings.filters.HIERARCHY_FILTER_ID";
  public static final String WARNING_FILTER_ID = "state.domain.view-settings.filters.WARNING_FILTER_ID";
  public static final String TRACKING_FILTER_ID = "state.domain.view-settings.filters.TRACKING_FILTER_ID";

  /**
   * Assignee filter entries are read as strings; the literal entries "unassigned" and "UNDEFINED"
   * are dropped, so only the remaining keys are returned.
   */
  public Set<String> getSavedViewUsers(final Map<Long, List<SavedView>> savedViews) {
    return extractValuesFromSavedViews(savedViews, ASSIGNEE_FILTER_ID, this::getStringValuesFromSavedViewFilters)
        .stream()
        .filter(userKey -> !userKey.equals("unassigned") && !"UNDEFINED".equals(userKey))
        .collect(Collectors.toSet());
  }

  /**
   * Merges the project filter with the numeric keys of the project colour map; when the map is
   * null or empty both sides are empty, so addAll adds nothing.
   */
  public Set<Long> getSavedViewProjects(final Map<Long, List<SavedView>> savedViews) {
    Set<Long> projectIds = extractValuesFromSavedViews(
        savedViews, PROJECT_FILTER_ID, this::getLongValuesFromSavedViewFilters);
    projectIds.addAll(extractValuesFromSavedViews(savedViews, this::getColourMapProjectIdsFromSavedView));
    return projectIds;
  }

  /**
   * Component IDs come from three places, merged into one set: the component filter, the
   * colourComponents arrays under colourByV1, and componentGroupsV0.
   */
  public Set<Long> getSavedViewComponents(final Map<Long, List<SavedView>> savedViews) {
    Set<Long> componentIds =
        extractValuesFromSavedViews(savedViews, COMPONENT_FILTER_ID, this::getLongValuesFromSavedViewFilters);
    componentIds.addAll(
        extractValuesFromSavedViews(savedViews, this::getColourComponentIdsFromSavedView));
    componentIds.addAll(
        extractValuesFromSavedViews(savedViews, this::getComponentGroupComponentIdsFromSavedView));
    return componentIds;
  }

  /**
   * The filter yields strings but the colour arrays yield Longs, so those are turned into strings
   * before merging; for example 10001 becomes "10001" and joins any "10001" already present.
   */
  public Set<String> getSavedViewIssueTypeIds(final Map<Long, List<SavedView>> savedViews) {
    Set<String> issueTypeIds = extractValuesFromSavedViews(
        savedViews, ISSUE_TYPES_FILTER_ID, this::getStringValuesFromSavedViewFilters);

    extractValuesFromSavedViews(savedViews, this::getColourIssueTypeIdsFromSavedView).stream()
        .map(String::valueOf)
        .forEach(issueTypeIds::add);

    return issueTypeIds;
  }

  public Set<Long> getSavedViewCustomFieldIds(final Map<Long, List<SavedView>> savedViews) {
    return extractValuesFromSavedViews(
        savedViews, CUSTOM_FIELD_FILTER_ID, this::getLongValuesFromSavedViewFilters);
  }

  public Set<Long> getSavedViewReleases(final Map<Long, List<SavedView>> savedViews) {
    return extractValuesFromSavedViews(
        savedViews, RELEASE_FILTER_ID, this::getLongValuesFromSavedViewFilters);
  }

  public Set<String> getSavedViewStatuses(final Map<Long, List<SavedView>> savedViews) {
    return extractValuesFromSavedViews(
        savedViews, STATUS_FILTER_ID, this::getStringValuesFromSavedViewFilters);
  }

  public Set<Long> getSavedViewSprints(final Map<Long, List<SavedView>> savedViews) {
    return extractValuesFromSavedViews(
        savedViews, SPRINT_FILTER_ID, this::getLongValuesFromSavedViewFilters);
  }

  /**
   * Each view contributes at most one issue ID here, taken from the dependencies filter.
   */
  public Set<Long> getSavedViewDependencyIssueIds(final Map<Long, List<SavedView>> savedViews) {
    return extractValuesFromSavedViews(savedViews, this::getDependencyIssueIdsFromSavedViewFilter);
  }

  /**
   * Overload for parsers that need the filter key as well as the preferences string; valuePath is
   * passed unchanged to every call.
   */
  private <T> Set<T> extractValuesFromSavedViews(
          final Map<Long, List<SavedView>> savedViews,
          final String valuePath,
          final BiFunction<String, String, Set<T>> extractor) {
    // A null or empty map gives the immutable empty set rather than a new set.
    if (savedViews == null || savedViews.isEmpty()) {
      return Collections.emptySet();
    }

    // Views sharing one ID across any keys of the map add it only once, because the results are
    // collected into a set.
    return savedViews.values().stream()
        .flatMap(List::stream)
        .map(SavedView::getPreferences)
        .filter(preferences -> preferences != null && !preferences.isEmpty())
        .map(preferences -> extractor.apply(preferences, valuePath))
        .filter(Objects::nonNull)
        .flatMap(Set::stream)
        .collect(Collectors.toSet());
  }

  /**
   * Overload for parsers whose JSON path is fixed, such as the colour map and component group
   * readers.
   */
  private <T> Set<T> extractValuesFromSavedViews(
          final Map<Long, List<SavedView>> savedViews, final Function<String, Set<T>> extractor) {
    if (savedViews == null || savedViews.isEmpty()) {
      return Collections.emptySet();
    }
    return savedViews.values().stream()
        .flatMap(List::stream)
        .map(SavedView::getPreferences)
        .filter(preferences -> preferences != null && !preferences.isEmpty())
        .map(extractor)
        .filter(Objects::nonNull)
        .flatMap(Set::stream)
        .collect(Collectors.toSet());
  }

  /**
   * Follows filtersV0, then the dependencies filter, then its value object, and only goes on when
   * value.type is "specificIssue". For example, a value of
   * {"type":"specificIssue","issueId":"123"} yields {123}. Any other type, a missing step, or an
   * issueId that extractLongFromJsonElement maps to null yields the empty set.
   */
  private Set<Long> getDependencyIssueIdsFromSavedViewFilter(final String savedViewPreferences) {
    return JsonUtils.parseJsonObject(savedViewPreferences)
        .flatMap(root -> JsonUtils.getJsonObject(root, "filtersV0"))
        .flatMap(filters -> JsonUtils.getJsonObject(filters, DEPENDENCIES_FILTER_ID))
        .flatMap(filter -> JsonUtils.getJsonObject(filter, "value"))
        .filter(
            value ->
                JsonUtils.getJsonElement(value, "type")
                    .map(typeObj -> typeObj.getAsString().equals("specificIssue"))
                    .orElse(false))
        .flatMap(value -> JsonUtils.getJsonElement(value, "issueId"))
        .map(JsonUtils::extractLongFromJsonElement)
        .filter(Objects::nonNull)
        .map(Collections::singleton)
        .orElse(Collections.emptySet());
  }

  /**
   * Reads the keys of colourByV1.colourMaps.project as project IDs and ignores the values. Keys
   * "10000" and "abc" give {10000}.
   */
  private Set<Long> getColourMapProjectIdsFromSavedView(final String savedViewPreferences) {
    return JsonUtils.parseJsonObject(savedViewPreferences)
        .flatMap(root -> JsonUtils.getJsonObject(root, "colourByV1"))
        .flatMap(colourByV1 -> JsonUtils.getJsonObject(colourByV1, "colourMaps"))
        .flatMap(colourMaps -> JsonUtils.getJsonObject(colourMaps, "project"))
        .map(
            projectMap -> {
              final Set<Long> projectIds = new HashSet<>();

              // Add all project IDs from the colour map
              for (final String project : projectMap.keySet()) {
                // Long.parseLong throws on a key that is not a number; catching it skips just that
                // key and keeps the rest of the map.
                try {
                  final Long projectId = Long.parseLong(project);
                  projectIds.add(projectId);
                } catch (final Exception e) {
                  // Ignore non-numeric keys
                }
              }

              return projectIds;
            })
        .orElse(Collections.emptySet());
  }

  /**
   * Component IDs stored in the colourComponents/components nesting under colourByV1 are read as
   * Longs by JsonUtils.extractLongValuesFromNestedArray.
   */
  private Set<Long> getColourComponentIdsFromSavedView(final String savedViewPreferences) {
    return JsonUtils.parseJsonObject(savedViewPreferences)
        .flatMap(root -> JsonUtils.getJsonObject(root, "colourByV1"))
        .map(
            colourByV1 ->
                JsonUtils.extractLongValuesFromNestedArray(
                    colourByV1, "colourComponents", "components"))
        .orElse(Collections.emptySet());
  }

  /**
   * Same nesting as the component reader but with colourIssueTypes/issueTypes, returning Longs
   * that the caller turns into strings.
   */
  private Set<Long> getColourIssueTypeIdsFromSavedView(final String savedViewPreferences) {
    return JsonUtils.parseJsonObject(savedViewPreferences)
        .flatMap(root -> JsonUtils.getJsonObject(root, "colourByV1"))
        .map(
            colourByV1 ->
                JsonUtils.extractLongValuesFromNestedArray(
                    colourByV1, "colourIssueTypes", "issueTypes"))
        .orElse(Collections.emptySet());
  }

  /**
   * componentGroupsV0 is read from the root object, not from colourByV1.
   */
  private Set<Long> getComponentGroupComponentIdsFromSavedView(final String savedViewPreferences) {
    return JsonUtils.parseJsonObject(savedViewPreferences)
        .map(
            root ->
                JsonUtils.extractLongValuesFromNestedArray(root, "componentGroupsV0", "components"))
        .orElse(Collections.emptySet());
  }

  /**
   * Shared path filtersV0.<valuePath>.value as a JSON array. If any step is missing, orElseGet
   * gives a fresh empty HashSet.
   */
  private <T> Set<T> getValuesFromSavedViewFilters(
      final String savedViewPreferences,
      final String valuePath,
      final Function<JsonArray, Set<T>> valueExtractor) {
    return JsonUtils.parseJsonObject(savedViewPreferences)
        .flatMap(root -> JsonUtils.getJsonObject(root, "filtersV0"))
        .flatMap(filters -> JsonUtils.getJsonObject(filters, valuePath))
        .flatMap(filter -> JsonUtils.getJsonArray(filter, "value"))
        .map(valueExtractor)
        .orElseGet(HashSet::new);
  }

  /**
   * Used for filters whose values are compared as strings: assignees, statuses and issue types.
   */
  private Set<String> getStringValuesFromSavedViewFilters(
      final String savedViewPreferences, final String valuePath) {
    return getValuesFromSavedViewFilters(
        savedViewPreferences, valuePath, JsonUtils::getStringValuesFromJsonArray);
  }

  private Set<Long> getLongValuesFromSavedViewFilters(
      final String savedViewPreferences, final String valuePath) {
    return getValuesFromSavedViewFilters(
        savedViewPreferences, valuePath, JsonUtils::getLongValuesFromJsonArray);
  }
}
