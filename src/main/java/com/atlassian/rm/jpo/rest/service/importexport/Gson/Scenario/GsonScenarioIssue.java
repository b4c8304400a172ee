/*
 * Turns a scenario issue into a Gson-exposed form for import and export, and back again. The
 * constructor stores the id and rebuilds the description field by field. Each scenario field
 * passes through GsonScenarioFieldHelper or one of the private converters here, so an unchanged
 * field comes out as null and a changed or deleted one carries its value and deleted flag. Labels
 * are reduced to their names, skill distributions to weight maps and custom fields to JSON
 * elements. toScenarioIssue reverses the path: the description converts itself with a custom field
 * transformer, and the result is paired with the id and the inherited item key and scenario type.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.gson.entities.GsonHashMap;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.jpo.basics.issue.EstimateDistribution;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.customfield.data.ScenarioIssueCustomField;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issue.labels.data.ScenarioIssueLabel;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.scenario.issue.GsonScenarioIssueDescription;
import com.atlassian.rm.jpo.rest.service.scenario.issue.GsonScenarioIssueDescriptionBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class GsonScenarioIssue extends GsonScenarioEntity
{
    /**
     * Held as a primitive long, so the exported id is never null, unlike the optional description
     * fields.
     */
    @Expose
    private long id;
    @Expose
    private GsonScenarioIssueDescription description;

    public GsonScenarioIssue(final ScenarioIssue issue)
    {
        super(issue);
        this.id = issue.getId();
        this.description = buildDescription(issue.getDescription());
    }

    /**
     * Every setter receives null for an unchanged field, so the built description holds only
     * fields that differ in the scenario. Resources go through the list helper, which also turns
     * an empty collection into a null value while keeping the deleted flag.
     */
    private GsonScenarioIssueDescription buildDescription(final ScenarioIssueDescription description)
    {
        GsonScenarioIssueDescriptionBuilder builder = GsonScenarioIssueDescriptionBuilder.builder();
        builder.setSummary(GsonScenarioFieldHelper.gsonScenarioField(description.getSummary()));
        builder.setDescription(GsonScenarioFieldHelper.gsonScenarioField(description.getDescription()));
        builder.setTimeEstimate(GsonScenarioFieldHelper.gsonScenarioField(description.getTimeEstimate()));
        builder.setStoryPoints(GsonScenarioFieldHelper.gsonScenarioField(description.getStoryPointsEstimate()));
        builder.setTeam(GsonScenarioFieldHelper.gsonScenarioField(description.getTeamKey()));
        builder.setParent(GsonScenarioFieldHelper.gsonScenarioField(description.getParentId()));
        builder.setLaterRelease(GsonScenarioFieldHelper.gsonScenarioField(description.getLaterRelease()));
        builder.setVersionId(GsonScenarioFieldHelper.gsonScenarioField(description.getVersionId()));
        builder.setProject(GsonScenarioFieldHelper.gsonScenarioField(description.getProjectId()));
        builder.setType(GsonScenarioFieldHelper.gsonScenarioField(description.getTypeId()));
        builder.setStatus(GsonScenarioFieldHelper.gsonScenarioField(description.getStatusId()));
        builder.setTheme(GsonScenarioFieldHelper.gsonScenarioField(description.getThemeId()));
        builder.setSprint(GsonScenarioFieldHelper.gsonScenarioField(description.getSprintId()));
        builder.setEarliestStart(GsonScenarioFieldHelper.gsonScenarioField(description.getEarliestStart()));
        builder.setOriginalTimeEstimate(GsonScenarioFieldHelper.gsonScenarioField(description.getOriginalTimeEstimate()));
        builder.setOriginalStoryPoints(GsonScenarioFieldHelper.gsonScenarioField(description.getOriginalStoryPointsEstimate()));
        builder.setBaselineStart(GsonScenarioFieldHelper.gsonScenarioField(description.getBaselineStart()));
        builder.setBaselineEnd(GsonScenarioFieldHelper.gsonScenarioField(description.getBaselineEnd()));
        builder.setDueDate(GsonScenarioFieldHelper.gsonScenarioField(description.getDueDate()));
        builder.setCreated(GsonScenarioFieldHelper.gsonScenarioField(description.getCreated()));
        builder.setAssignee(GsonScenarioFieldHelper.gsonScenarioField(description.getAssigneeId()));
        builder.setPriority(GsonScenarioFieldHelper.gsonScenarioField(description.getPriorityId()));
        builder.setResources(GsonScenarioFieldHelper.gsonScenarioFieldList(description.getResources()));
        // Labels, distributions and custom fields need their own converters because their values
        // are reshaped rather than copied: labels become names, distributions become weight maps
        // and custom fields become JSON.
        builder.setLabels(gsonScenarioFieldLabels(description.getLabels()));
        builder.setDistribution(gsonScenarioEstimateDistribution(description.getSkillDistribution()));
        builder.setOriginalDistribution(gsonScenarioEstimateDistribution(description.getOriginalSkillDistribution()));
        builder.setCustomFields(gsonScenarioCustomFields(description.getCustomFields()));
        return builder.build();
    }

    /**
     * Follows the same rule as the list helper. Example: labels named a and b give a field whose
     * value is ["a","b"]. An empty label list or an absent value gives a null value with the
     * deleted flag kept, and an unchanged field gives null for the whole entry.
     */
    @Nullable
    private static GsonScenarioField<GsonArrayList<String>> gsonScenarioFieldLabels(ScenarioField<List<ScenarioIssueLabel>> labelsField)
    {
        if (labelsField == null || labelsField.isUnchanged())
        {
            return null;
        }
        else
        {
            GsonArrayList<String> gsonLabels = new GsonArrayList<>();
            if (labelsField.getValue().isPresent())
            {
                // Only each label's name is kept; the stream's list is added into the new Gson
                // list.
                gsonLabels.addAll(labelsField.getValue().get().stream().map(ScenarioIssueLabel::getLabelName).toList());
            }
            return new GsonScenarioField<>(gsonLabels.isEmpty() ? null : gsonLabels, labelsField.isDeleted());
        }
    }

    /**
     * Uses the same unchanged rule as the other converters, but an empty weight map is passed
     * through as is rather than turned into null, unlike the label and list converters.
     */
    @Nullable
    private static GsonScenarioField<Map<String, Double>> gsonScenarioEstimateDistribution(ScenarioField<EstimateDistribution> distributionField)
    {
        if (distributionField == null || distributionField.isUnchanged())
        {
            return null;
        }
        else
        {
            Map<String, Double> distributionMap = null;
            if (distributionField.getValue().isPresent())
            {
                // The distribution's weight map itself becomes the value, keyed by skill as a
                // string.
                distributionMap = distributionField.getValue().get().getSkillWeights();
            }
            return new GsonScenarioField<>(distributionMap, distributionField.isDeleted());
        }
    }

    /**
     * An absent or empty map yields null, so the description then carries no custom field block at
     * all.
     */
    @Nullable
    private static GsonHashMap<Long, GsonScenarioField<JsonElement>> gsonScenarioCustomFields(Map<Long, ScenarioField<ScenarioIssueCustomField>> customFieldsMap)
    {
        if (customFieldsMap == null || customFieldsMap.isEmpty())
        {
            return null;
        }
        // Every entry is converted whatever its unchanged state, unlike the single-field
        // converters. Keys come from a map, so they are unique and toMap cannot meet a duplicate
        // key. Each value is a new field object, never null, so the toMap collector accepts it.
        Map<Long, GsonScenarioField<JsonElement>> gsonCustomFields = customFieldsMap.entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        customField -> new GsonScenarioField<>(convertCustomFieldToJsonElement(customField.getValue()),
                                customField.getValue().isDeleted())));
        return GsonHashMap.newGsonHashMap(gsonCustomFields);
    }

    /**
     * The first kind that holds a value wins, checked in a fixed order: string, text, long,
     * double, then multi-string. Example: a custom field with no string or text value and a long
     * value of 42 yields the JSON number 42. A field whose only value is an empty multi-string
     * list yields null.
     */
    @Nullable
    private static JsonElement convertCustomFieldToJsonElement(ScenarioField<ScenarioIssueCustomField> customFieldField)
    {
        // With no value there is no JSON, but the map entry still keeps its deleted flag.
        if (customFieldField.getValue().isEmpty())
        {
            return null;
        }
        ScenarioIssueCustomField customField = customFieldField.getValue().get();
        // The holder is null-checked before its Optional is read, so a missing holder moves on to
        // the next kind instead of throwing.
        if (customField.getStringValue() != null && customField.getStringValue().getValue().isPresent())
        {
            return new JsonPrimitive(customField.getStringValue().getValue().get());
        }
        if (customField.getTextValue() != null && customField.getTextValue().getValue().isPresent())
        {
            return new JsonPrimitive(customField.getTextValue().getValue().get());
        }
        if (customField.getLongValue() != null && customField.getLongValue().getValue().isPresent())
        {
            return new JsonPrimitive(customField.getLongValue().getValue().get());
        }
        if (customField.getDoubleValue() != null && customField.getDoubleValue().getValue().isPresent())
        {
            return new JsonPrimitive(customField.getDoubleValue().getValue().get());
        }
        if (customField.getMultiStringValue() != null && customField.getMultiStringValue().getValue().isPresent())
        {
            List<String> multiValue = customField.getMultiStringValue().getValue().get();
            // An empty multi-string list falls through to the final null rather than becoming an
            // empty JSON array.
            if (!multiValue.isEmpty())
            {
                JsonArray jsonArray = new JsonArray();
                for (String value : multiValue)
                {
                    jsonArray.add(new JsonPrimitive(value));
                }
                return jsonArray;
            }

        }
        return null;
    }

    public long getId()
    {
        return id;
    }

    public GsonScenarioIssueDescription getDescription()
    {
        return description;
    }

    /**
     * The description does the field conversion, using the transformer for custom field values.
     * DataValidationException is declared and passed on to the caller. The id comes from this
     * object, while the item key and scenario type come from the inherited entity.
     */
    public ScenarioIssue toScenarioIssue(CustomFieldValueTransformer customFieldValueTransformer) throws DataValidationException
    {
        ScenarioIssueDescription scenarioIssueDescription = description.toSystemDescription(customFieldValueTransformer);
        return DefaultScenarioIssue.create(getId(), getItemKey(), getScenarioType(), scenarioIssueDescription);
    }

}
