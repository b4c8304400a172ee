/*
 * JSON form of the change set of a scenario issue. Each field is a GsonScenarioField, and custom
 * fields are keyed by their Long id. toSystemDescription unwraps every field into a
 * DefaultScenarioIssueDescription; labels and skill distributions are mapped to their domain
 * types, and custom field values go through the given transformer.
 */
package com.atlassian.rm.jpo.rest.service.scenario.issue;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.gson.entities.GsonHashMap;
import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.jpo.basics.issue.EstimateDistribution;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issue.labels.data.ScenarioIssueLabel;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

import static com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer.transform;

/**
 * JSON form of the changed fields of a scenario issue; unchanged fields are left out. Built by
 * {@link GsonScenarioIssueDescriptionBuilder}.
 */
public class GsonScenarioIssueDescription implements GsonEntity
{
    /**
     * The fields are package-private with no setters, so they can only be filled from this package
     * or by Gson.
     */
    @Expose GsonScenarioField<String> summary;
    @Expose GsonScenarioField<String> description;
    @Expose GsonScenarioField<Long> timeEstimate;
    @Expose GsonScenarioField<Double> storyPointsEstimate;
    @Expose GsonScenarioField<String> teamKey;
    @Expose GsonScenarioField<String> parentId;
    @Expose GsonScenarioField<Boolean> laterRelease;
    @Expose GsonScenarioField<String> versionId;
    @Expose GsonScenarioField<Long> projectId;
    @Expose GsonScenarioField<String> typeId;
    @Expose GsonScenarioField<String> statusId;
    @Expose GsonScenarioField<String> themeId;
    @Expose GsonScenarioField<Long> sprintId;
    @Expose GsonScenarioField<Long> earliestStart;
    @Expose GsonScenarioField<Long> originalTimeEstimate;
    @Expose GsonScenarioField<Double> originalStoryPointsEstimate;
    @Expose GsonScenarioField<Long> baselineStart;
    @Expose GsonScenarioField<Long> baselineEnd;
    @Expose GsonScenarioField<Long> dueDate;
    @Expose GsonScenarioField<Long> created;
    @Expose GsonScenarioField<String> assigneeId;
    @Expose GsonScenarioField<String> priorityId;
    @Expose GsonScenarioField<GsonArrayList<String>> resources;
    @Expose GsonScenarioField<GsonArrayList<String>> labels;
    @Expose GsonScenarioField<Map<String, Double>> skillDistribution;
    @Expose GsonScenarioField<Map<String, Double>> originalSkillDistribution;
    @Expose GsonHashMap<Long, GsonScenarioField<JsonElement>> customFields;

    /**
     * Package-private, so code outside this package cannot create an instance directly.
     */
    GsonScenarioIssueDescription()
    {
    }

    /**
     * Each field is unwrapped with transform. Labels and the two skill distributions are then
     * turned into domain types, and custom fields are added to the result's own map afterwards.
     */
    public ScenarioIssueDescription toSystemDescription(final CustomFieldValueTransformer customFieldValueTransformer)
    {
        final DefaultScenarioIssueDescription result = new DefaultScenarioIssueDescription()
                .setSummary(transform(summary))
                .setDescription(transform(description))
                .setTimeEstimate(transform(timeEstimate))
                .setStoryPointsEstimate(transform(storyPointsEstimate))
                .setTeamKey(transform(teamKey))
                .setParentId(transform(parentId))
                .setLaterRelease(transform(laterRelease))
                .setVersionId(transform(versionId))
                .setProjectId(transform(projectId))
                .setTypeId(transform(typeId))
                .setStatusId(transform(statusId))
                .setThemeId(transform(themeId))
                .setSprintId(transform(sprintId))
                .setEarliestStart(transform(earliestStart))
                .setOriginalTimeEstimate(transform(originalTimeEstimate))
                .setOriginalStoryPointsEstimate(transform(originalStoryPointsEstimate))
                .setBaselineStart(transform(baselineStart))
                .setBaselineEnd(transform(baselineEnd))
                .setDueDate(transform(dueDate))
                .setCreated(transform(created))
                .setAssigneeId(transform(assigneeId))
                .setPriorityId(transform(priorityId))
                .setResources(transform(resources))
                .setLabels(labels(transform(labels)))
                .setSkillDistribution(distribution(transform(skillDistribution)))
                .setOriginalSkillDistribution(distribution(transform(originalSkillDistribution)));
        // Custom fields are skipped when the map is null. Every entry present is recorded as
        // deleted or changed, never as unchanged, and only changed values pass through the
        // transformer.
        if (customFields != null)
        {
            customFields.forEach((id, field) -> result.getCustomFields().put(id, field.isDeleted()
                    ? ScenarioField.createDeleted() : ScenarioField.createChanged(customFieldValueTransformer.transform(field.getValue()))));
        }
        return result;
    }

    /**
     * For example, a changed ["a", "b"] becomes a changed list of two ScenarioIssueLabel values,
     * and a changed field with no value stays changed with null. A deleted field stays deleted,
     * and anything else becomes unchanged. A field flagged both changed and deleted ends up
     * deleted.
     */
    private static ScenarioField<List<ScenarioIssueLabel>> labels(final ScenarioField<List<String>> names)
    {
        return names.isChanged() && !names.isDeleted()
                ? ScenarioField.createChanged(names.getValue().map(n -> n.stream().map(ScenarioIssueLabel::new).toList()).orElse(null))
                : names.isDeleted() ? ScenarioField.createDeleted() : ScenarioField.createUnchanged();
    }

    /**
     * Same branches as labels: a changed weight map is wrapped in an EstimateDistribution, a
     * changed field with no value stays changed with null, deleted stays deleted, and anything
     * else becomes unchanged.
     */
    private static ScenarioField<EstimateDistribution> distribution(final ScenarioField<Map<String, Double>> weights)
    {
        return weights.isChanged() && !weights.isDeleted()
                ? ScenarioField.createChanged(weights.getValue().map(EstimateDistribution::new).orElse(null))
                : weights.isDeleted() ? ScenarioField.createDeleted() : ScenarioField.createUnchanged();
    }
}
