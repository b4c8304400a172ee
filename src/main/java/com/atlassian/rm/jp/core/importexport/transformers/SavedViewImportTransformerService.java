/*
 * Rewrites the IDs inside a saved view's JSON preferences string using old-to-new maps, touching
 * the same paths the export service reads. Each public method passes a consumer to
 * transformPreferences. That method returns null, empty or frontend-marker input as is, parses the
 * rest into a JsonObject, lets the consumer change it in place and serialises it back with Gson.
 * Filter arrays under filtersV0 go through updateFilterArray with a JsonUtils helper chosen per
 * filter. Colour maps, colour arrays, component groups and the dependency filter have their own
 * helpers. Each method remaps one kind of ID, so remapping several kinds means chaining calls,
 * each taking the previous result.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.rm.jp.core.importexport.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jp.core.importexport.transformers.SavedViewImportTransformerService")
public class SavedViewImportTransformerService {

  /**
   * Two places hold project IDs: the project filter array, and the keys of the project colour map,
   * which is rebuilt.
   */
  public String transformProjectIds(
      final String preferences, final Map<Long, Long> projectIdMapping) {
    return transformPreferences(
        preferences,
        root -> {
          applyLongMapToFilterArray(
              root, SavedViewExportTransformerService.PROJECT_FILTER_ID, projectIdMapping);
          transformProjectColourMap(root, projectIdMapping);
        });
  }

  /**
   * Releases, sprints, teams and cross-project releases use the long-to-string-array helper.
   * Projects, components, custom fields and issue sources use the long-array helper. The choice
   * has to match how each filter's value array holds its IDs.
   */
  public String transformReleaseIds(
      final String preferences, final Map<Long, Long> releaseIdMapping) {
    return transformPreferences(
        preferences,
        root ->
            applyLongMapToFilterArrayStoredAsStrings(
                root, SavedViewExportTransformerService.RELEASE_FILTER_ID, releaseIdMapping));
  }

  public String transformUserIds(final String preferences, final Map<String, String> userIdMapping) {
    return transformPreferences(
        preferences,
        root ->
            applyStringMapToFilterArray(
                root, SavedViewExportTransformerService.ASSIGNEE_FILTER_ID, userIdMapping));
  }

  /**
   * One component mapping is applied in three places: the filter, the Colour By arrays and the
   * component groups.
   */
  public String transformComponentIds(
      final String preferences, final Map<Long, Long> componentIdMapping) {
    return transformPreferences(
        preferences,
        root -> {
          applyLongMapToFilterArray(
              root, SavedViewExportTransformerService.COMPONENT_FILTER_ID, componentIdMapping);
          // Apply the component mapping to Colour By components
          transformComponentColourArrays(root, componentIdMapping);
          // Apply the component mapping to Component Groups components
          transformComponentGroups(root, componentIdMapping);
        });
  }

  /**
   * The filter uses the string-map-to-number-array helper, while the colour arrays use the
   * string-map-to-string-array helper, with the same mapping.
   */
  public String transformIssueTypeIds(
      final String preferences, final Map<String, String> issueTypeIdMapping) {
    return transformPreferences(
        preferences,
        root -> {
          applyStringMapToFilterArrayStoredAsNumbers(
              root, SavedViewExportTransformerService.ISSUE_TYPES_FILTER_ID, issueTypeIdMapping);
          // Apply the issue type mapping to Colour By issue types
          transformIssueTypeColourArrays(root, issueTypeIdMapping);
        });
  }

  public String transformCustomFieldIds(
      final String preferences, final Map<Long, Long> customFieldIdMapping) {
    return transformPreferences(
        preferences,
        root ->
            applyLongMapToFilterArray(
                root,
                SavedViewExportTransformerService.CUSTOM_FIELD_FILTER_ID,
                customFieldIdMapping));
  }

  public String transformStatusIds(
      final String preferences, final Map<String, String> statusIdMapping) {
    return transformPreferences(
        preferences,
        root ->
            applyStringMapToFilterArray(
                root, SavedViewExportTransformerService.STATUS_FILTER_ID, statusIdMapping));
  }

  public String transformSprintIds(
      final String preferences, final Map<Long, Long> sprintIdMapping) {
    return transformPreferences(
        preferences,
        root ->
            applyLongMapToFilterArrayStoredAsStrings(
                root, SavedViewExportTransformerService.SPRINT_FILTER_ID, sprintIdMapping));
  }

  /**
   * Issue IDs are remapped only in the dependencies filter; other parts of the preferences are
   * left alone.
   */
  public String transformIssueIds(final String preferences, final Map<Long, Long> issueIdMapping) {
    return transformPreferences(preferences, root -> transformDependencyFilter(root, issueIdMapping));
  }

  /**
   * Three mappings in one parse-and-serialise pass. Teams and cross-project releases go through
   * the string-stored helper, and issue sources through the long-array helper.
   */
  public String transformARJPreferences(
      final String preferences,
      final Map<Long, Long> teamIdMapping,
      final Map<Long, Long> crossProjectReleaseIdMapping,
      final Map<Long, Long> issueSourceIdMapping) {
    return transformPreferences(
        preferences,
        root -> {
          applyLongMapToFilterArrayStoredAsStrings(
              root, SavedViewExportTransformerService.TEAM_FILTER_ID, teamIdMapping);
          applyLongMapToFilterArrayStoredAsStrings(
              root,
              SavedViewExportTransformerService.CROSS_PROJECT_RELEASE_FILTER_ID,
              crossProjectReleaseIdMapping);
          applyLongMapToFilterArray(
              root, SavedViewExportTransformerService.ISSUE_SOURCE_FILTER_ID, issueSourceIdMapping);
        });
  }

  private String transformPreferences(
      final String preferences, final Consumer<JsonObject> transformer) {
    // The marker string is not JSON, so it and blank input pass through untouched instead of being
    // parsed.
    if (preferences == null || preferences.isEmpty() || isFrontEndDefinedView(preferences)) {
      return preferences;
    }

    // The transformer changes root in place and Gson then writes compact JSON. The output loses
    // the input's formatting even when no ID was mapped. If parsing yields nothing, the original
    // string is returned.
    return JsonUtils.parseJsonObject(preferences)
        .map(
            root -> {
              // Apply transformations to the root JsonObject
              transformer.accept(root);

              // Convert the modified JsonObject back to string
              return new Gson().toJson(root);
            })
        .orElse(preferences);
  }

  /**
   * Exact, case-sensitive match against the marker value.
   */
  private boolean isFrontEndDefinedView(final String preferences) {
    return preferences.equals("PREFERENCES_DEFINED_IN_FRONTEND");
  }

  private void applyLongMapToFilterArray(
      final JsonObject root, final String filterId, final Map<Long, Long> idMapping) {
    updateFilterArray(root, filterId, valueArray -> JsonUtils.applyLongMapToLongArray(valueArray, idMapping));
  }

  private void applyStringMapToFilterArray(
      final JsonObject root, final String filterId, final Map<String, String> idMapping) {
    updateFilterArray(
        root, filterId, valueArray -> JsonUtils.applyStringMapToStringArray(valueArray, idMapping));
  }

  private void applyLongMapToFilterArrayStoredAsStrings(
      final JsonObject root, final String filterId, final Map<Long, Long> idMapping) {
    updateFilterArray(root, filterId, valueArray -> JsonUtils.applyLongMapToStringArray(valueArray, idMapping));
  }

  private void applyStringMapToFilterArrayStoredAsNumbers(
      final JsonObject root, final String filterId, final Map<String, String> idMapping) {
    updateFilterArray(
        root, filterId, valueArray -> JsonUtils.applyStringMapToNumberArray(valueArray, idMapping));
  }

  /**
   * Acts only when filtersV0.<filterId>.value exists as an array. It then stores the transformer's
   * returned array under "value", replacing the old one.
   */
  private void updateFilterArray(
      final JsonObject root,
      final String filterId,
      final Function<JsonArray, JsonArray> transformer) {
    JsonUtils.getJsonObject(root, "filtersV0")
        .flatMap(filtersV0 -> JsonUtils.getJsonObject(filtersV0, filterId))
        .ifPresent(
            filter -> {
              final Optional<JsonArray> filterArray = JsonUtils.getJsonArray(filter, "value");
              // This return only leaves the lambda; a filter whose value is not an array is left
              // unchanged.
              if (filterArray.isEmpty()) {
                return;
              }
              // Transform the array
              final JsonArray newArray = transformer.apply(filterArray.get());
              filter.add("value", newArray);
            });
  }

  /**
   * Only a value whose type is "specificIssue" is touched. Its issueId is read as a string, parsed
   * to a Long and looked up in the map. With {123→456}, "123" becomes "456", always written as a
   * string property. Unmapped IDs stay as they are. A non-numeric or unreadable issueId is skipped
   * by the catch.
   */
  private void transformDependencyFilter(
      final JsonObject root, final Map<Long, Long> issueIdMapping) {
    JsonUtils.getJsonObject(root, "filtersV0")
        .flatMap(
            filtersV0 ->
                JsonUtils.getJsonObject(
                    filtersV0, SavedViewExportTransformerService.DEPENDENCIES_FILTER_ID))
        .flatMap(filter -> JsonUtils.getJsonObject(filter, "value"))
        .filter(
            value ->
                JsonUtils.getJsonElement(value, "type")
                    .map(typeObj -> typeObj.getAsString().equals("specificIssue"))
                    .orElse(false))
        .ifPresent(
            value -> {
              final Optional<JsonElement> issueId = JsonUtils.getJsonElement(value, "issueId");
              if (issueId.isEmpty()) {
                return;
              }

              try {
                final Long oldIssueId = Long.parseLong(issueId.get().getAsString());
                final Long newIssueId = issueIdMapping.get(oldIssueId);
                if (newIssueId != null) {
                  value.addProperty("issueId", String.valueOf(newIssueId));
                }
              } catch (final Exception ignored) {
                // Ignore parsing errors
              }
            });
  }

  /**
   * Rebuilds colourByV1.colourMaps.project with new keys and the same colour values. Unlike the
   * dependency filter, keys that are unmapped or not numeric are dropped. With {10→99},
   * {"10":a,"20":b} becomes {"99":a}. If two old IDs map to one new ID, the later entry wins,
   * because JsonObject.add replaces an existing key.
   */
  private void transformProjectColourMap(
      final JsonObject root, final Map<Long, Long> projectIdMapping) {
    JsonUtils.getJsonObject(root, "colourByV1")
        .flatMap(colourByV1 -> JsonUtils.getJsonObject(colourByV1, "colourMaps"))
        .ifPresent(
            colourMaps -> {
              final Optional<JsonObject> projects = JsonUtils.getJsonObject(colourMaps, "project");
              if (projects.isEmpty()) {
                return;
              }

              final JsonObject newProjectMap = new JsonObject();
              for (final Map.Entry<String, JsonElement> projectEntry : projects.get().entrySet()) {
                try {
                  final Long oldProjectId = Long.parseLong(projectEntry.getKey());
                  final Long newProjectId = projectIdMapping.get(oldProjectId);
                  if (newProjectId != null) {
                    // Keep the same color value for the new key
                    newProjectMap.add(String.valueOf(newProjectId), projectEntry.getValue());
                  }
                } catch (final Exception ignored) {
                  // Ignore parsing errors
                }
              }
              // Replaces the whole project map, so an empty mapping leaves an empty object.
              colourMaps.add("project", newProjectMap);
            });
  }

  /**
   * Rewrites the issue type arrays nested under colourIssueTypes inside colourByV1; nothing
   * happens when colourByV1 is absent.
   */
  private void transformIssueTypeColourArrays(
      final JsonObject root, final Map<String, String> issueTypeIdMapping) {
    JsonUtils.getJsonObject(root, "colourByV1")
        .ifPresent(
            colourByV1 ->
                JsonUtils.applyTransformationToNestedArray(
                    colourByV1,
                    "colourIssueTypes",
                    "issueTypes",
                    issueTypes ->
                        JsonUtils.applyStringMapToStringArray(issueTypes, issueTypeIdMapping)));
  }

  private void transformComponentColourArrays(
      final JsonObject root, final Map<Long, Long> componentIdMapping) {
    JsonUtils.getJsonObject(root, "colourByV1")
        .ifPresent(
            colourByV1 ->
                JsonUtils.applyTransformationToNestedArray(
                    colourByV1,
                    "colourComponents",
                    "components",
                    components ->
                        JsonUtils.applyLongMapToLongArray(components, componentIdMapping)));
  }

  /**
   * componentGroupsV0 sits at the root, so no colourByV1 lookup comes first.
   */
  private void transformComponentGroups(
      final JsonObject root, final Map<Long, Long> componentIdMapping) {
    JsonUtils.applyTransformationToNestedArray(
        root,
        "componentGroupsV0",
        "components",
        components -> JsonUtils.applyLongMapToLongArray(components, componentIdMapping));
  }
}
