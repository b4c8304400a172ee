/*
 * Collects the fields of a GsonScenarioIssueDescription through chained setters and hands the
 * object out from build(). Each builder owns exactly one description, created together with the
 * builder. Every setter writes one field of it directly and returns the builder, so calls can be
 * chained in any order, and a repeated call keeps only the last value. No setter checks its
 * argument, so null is stored as given. A field that is never set keeps whatever the new
 * GsonScenarioIssueDescription started with.
 */
package com.atlassian.rm.jpo.rest.service.scenario.issue;

import com.atlassian.rm.common.basics.gson.entities.GsonHashMap;
import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.google.gson.JsonElement;

import java.util.Map;

public class GsonScenarioIssueDescriptionBuilder
{
    /**
     * This single instance is the one every setter mutates and build() returns. Because it is
     * created once per builder, one builder cannot produce two separate descriptions.
     */
    private final GsonScenarioIssueDescription description = new GsonScenarioIssueDescription();

    /**
     * Returns a new builder, and so a new, separate description, on every call.
     */
    public static GsonScenarioIssueDescriptionBuilder builder()
    {
        return new GsonScenarioIssueDescriptionBuilder();
    }

    /**
     * Each setter assigns straight to one field of the description. Several setter names differ
     * from the field they write: setTeam writes teamKey, setParent writes parentId, setProject
     * writes projectId, setType writes typeId and setDistribution writes skillDistribution. Check
     * the field name before relying on the setter name.
     */
    public GsonScenarioIssueDescriptionBuilder setSummary(final GsonScenarioField<String> value) { description.summary = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setDescription(final GsonScenarioField<String> value) { description.description = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setTimeEstimate(final GsonScenarioField<Long> value) { description.timeEstimate = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setStoryPoints(final GsonScenarioField<Double> value) { description.storyPointsEstimate = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setTeam(final GsonScenarioField<String> value) { description.teamKey = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setParent(final GsonScenarioField<String> value) { description.parentId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setLaterRelease(final GsonScenarioField<Boolean> value) { description.laterRelease = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setVersionId(final GsonScenarioField<String> value) { description.versionId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setProject(final GsonScenarioField<Long> value) { description.projectId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setType(final GsonScenarioField<String> value) { description.typeId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setStatus(final GsonScenarioField<String> value) { description.statusId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setTheme(final GsonScenarioField<String> value) { description.themeId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setSprint(final GsonScenarioField<Long> value) { description.sprintId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setEarliestStart(final GsonScenarioField<Long> value) { description.earliestStart = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setOriginalTimeEstimate(final GsonScenarioField<Long> value) { description.originalTimeEstimate = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setOriginalStoryPoints(final GsonScenarioField<Double> value) { description.originalStoryPointsEstimate = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setBaselineStart(final GsonScenarioField<Long> value) { description.baselineStart = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setBaselineEnd(final GsonScenarioField<Long> value) { description.baselineEnd = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setDueDate(final GsonScenarioField<Long> value) { description.dueDate = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setCreated(final GsonScenarioField<Long> value) { description.created = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setAssignee(final GsonScenarioField<String> value) { description.assigneeId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setPriority(final GsonScenarioField<String> value) { description.priorityId = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setResources(final GsonScenarioField<GsonArrayList<String>> value) { description.resources = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setLabels(final GsonScenarioField<GsonArrayList<String>> value) { description.labels = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setDistribution(final GsonScenarioField<Map<String, Double>> value) { description.skillDistribution = value; return this; }
    public GsonScenarioIssueDescriptionBuilder setOriginalDistribution(final GsonScenarioField<Map<String, Double>> value) { description.originalSkillDistribution = value; return this; }
    /**
     * The map reference itself is stored, not a copy, so later changes the caller makes to the map
     * show in the description. Keys are Long, and each value wraps a raw JsonElement.
     */
    public GsonScenarioIssueDescriptionBuilder setCustomFields(final GsonHashMap<Long, GsonScenarioField<JsonElement>> value) { description.customFields = value; return this; }

    /**
     * Returns the very object the setters wrote to, not a copy. A second build() gives the
     * identical instance, and setter calls made after build() still change a description already
     * handed out.
     */
    public GsonScenarioIssueDescription build()
    {
        return description;
    }
}
