/*
 * A mutable ScenarioIssueDescription that callers fill through chained setters, each of which
 * returns this so calls can be strung together. Every field starts as
 * ScenarioField.createUnchanged(), so a caller sets only the fields it means to change and the
 * rest read back as unchanged markers. Custom field changes go into a map keyed by a Long id.
 * There is no setter for that map: callers fill it through the object returned by getCustomFields.
 */
package com.atlassian.rm.jpo.core.scenario.issue.data;

import com.atlassian.rm.jpo.basics.issue.EstimateDistribution;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.customfield.data.ScenarioIssueCustomField;
import com.atlassian.rm.jpo.core.scenario.issue.labels.data.ScenarioIssueLabel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields that are not set stay unchanged.
 */
public class DefaultScenarioIssueDescription implements ScenarioIssueDescription
{
    /**
     * Every field is initialised here instead of being left null, so a getter returns null only if
     * a caller has passed null to the matching setter.
     */
    private ScenarioField<String> summary = ScenarioField.createUnchanged();
    private ScenarioField<String> description = ScenarioField.createUnchanged();
    private ScenarioField<Long> timeEstimate = ScenarioField.createUnchanged();
    private ScenarioField<Double> storyPointsEstimate = ScenarioField.createUnchanged();
    /**
     * teamKey, parentId, versionId and themeId are plain Strings. They are compared and stored as
     * given; nothing in this class checks that they name existing items.
     */
    private ScenarioField<String> teamKey = ScenarioField.createUnchanged();
    private ScenarioField<String> parentId = ScenarioField.createUnchanged();
    private ScenarioField<Boolean> laterRelease = ScenarioField.createUnchanged();
    private ScenarioField<String> versionId = ScenarioField.createUnchanged();
    private ScenarioField<Long> projectId = ScenarioField.createUnchanged();
    private ScenarioField<String> typeId = ScenarioField.createUnchanged();
    private ScenarioField<String> statusId = ScenarioField.createUnchanged();
    private ScenarioField<String> themeId = ScenarioField.createUnchanged();
    private ScenarioField<Long> sprintId = ScenarioField.createUnchanged();
    /**
     * Dates and instants here are held as Long. Their unit is fixed by whoever builds the
     * ScenarioField, not by this class.
     */
    private ScenarioField<Long> earliestStart = ScenarioField.createUnchanged();
    /**
     * Each current estimate has an original counterpart in a separate field. Setting timeEstimate
     * leaves originalTimeEstimate as the unchanged marker unless that field is set too. The same
     * holds for story points.
     */
    private ScenarioField<Long> originalTimeEstimate = ScenarioField.createUnchanged();
    private ScenarioField<Double> originalStoryPointsEstimate = ScenarioField.createUnchanged();
    private ScenarioField<Long> baselineStart = ScenarioField.createUnchanged();
    private ScenarioField<Long> baselineEnd = ScenarioField.createUnchanged();
    private ScenarioField<Long> dueDate = ScenarioField.createUnchanged();
    private ScenarioField<Long> created = ScenarioField.createUnchanged();
    private ScenarioField<String> assigneeId = ScenarioField.createUnchanged();
    private ScenarioField<String> priorityId = ScenarioField.createUnchanged();
    /**
     * Resources and labels are each replaced as a whole list inside one ScenarioField. There is no
     * per-entry add or remove here, so a caller sets the full list it wants.
     */
    private ScenarioField<List<String>> resources = ScenarioField.createUnchanged();
    private ScenarioField<List<ScenarioIssueLabel>> labels = ScenarioField.createUnchanged();
    /**
     * Skill distributions follow the same current/original split as the estimates. Changing one of
     * them does not touch the other.
     */
    private ScenarioField<EstimateDistribution> skillDistribution = ScenarioField.createUnchanged();
    private ScenarioField<EstimateDistribution> originalSkillDistribution = ScenarioField.createUnchanged();
    /**
     * The map is final and starts empty, so it is filled but never replaced. A second put with the
     * same id overwrites the first, and iteration order over ids follows HashMap, so it is not
     * defined.
     */
    private final Map<Long, ScenarioField<ScenarioIssueCustomField>> customFields = new HashMap<>();

    /**
     * Each getter below returns the stored ScenarioField as it is. Each setter overwrites that
     * field and returns this, so when a field is set twice the last call wins.
     */
    @Override public ScenarioField<String> getSummary() { return summary; }
    /**
     * Passing null stores null. After that, getSummary returns null instead of the unchanged
     * marker, and the same holds for every other setter here.
     */
    public DefaultScenarioIssueDescription setSummary(final ScenarioField<String> value) { summary = value; return this; }
    @Override public ScenarioField<String> getDescription() { return description; }
    public DefaultScenarioIssueDescription setDescription(final ScenarioField<String> value) { description = value; return this; }
    @Override public ScenarioField<Long> getTimeEstimate() { return timeEstimate; }
    public DefaultScenarioIssueDescription setTimeEstimate(final ScenarioField<Long> value) { timeEstimate = value; return this; }
    @Override public ScenarioField<Double> getStoryPointsEstimate() { return storyPointsEstimate; }
    public DefaultScenarioIssueDescription setStoryPointsEstimate(final ScenarioField<Double> value) { storyPointsEstimate = value; return this; }
    @Override public ScenarioField<String> getTeamKey() { return teamKey; }
    public DefaultScenarioIssueDescription setTeamKey(final ScenarioField<String> value) { teamKey = value; return this; }
    @Override public ScenarioField<String> getParentId() { return parentId; }
    public DefaultScenarioIssueDescription setParentId(final ScenarioField<String> value) { parentId = value; return this; }
    @Override public ScenarioField<Boolean> getLaterRelease() { return laterRelease; }
    public DefaultScenarioIssueDescription setLaterRelease(final ScenarioField<Boolean> value) { laterRelease = value; return this; }
    @Override public ScenarioField<String> getVersionId() { return versionId; }
    public DefaultScenarioIssueDescription setVersionId(final ScenarioField<String> value) { versionId = value; return this; }
    @Override public ScenarioField<Long> getProjectId() { return projectId; }
    /**
     * The setters for project, type and status also implement the interface. They are the only
     * ones that code holding just a ScenarioIssueDescription can call. The other setters are
     * reachable only through this concrete class.
     */
    public DefaultScenarioIssueDescription setProjectId(final ScenarioField<Long> value) { projectId = value; return this; }
    @Override public ScenarioField<String> getTypeId() { return typeId; }
    public DefaultScenarioIssueDescription setTypeId(final ScenarioField<String> value) { typeId = value; return this; }
    @Override public ScenarioField<String> getStatusId() { return statusId; }
    public DefaultScenarioIssueDescription setStatusId(final ScenarioField<String> value) { statusId = value; return this; }
    @Override public ScenarioField<String> getThemeId() { return themeId; }
    public DefaultScenarioIssueDescription setThemeId(final ScenarioField<String> value) { themeId = value; return this; }
    @Override public ScenarioField<Long> getSprintId() { return sprintId; }
    public DefaultScenarioIssueDescription setSprintId(final ScenarioField<Long> value) { sprintId = value; return this; }
    @Override public ScenarioField<Long> getEarliestStart() { return earliestStart; }
    public DefaultScenarioIssueDescription setEarliestStart(final ScenarioField<Long> value) { earliestStart = value; return this; }
    @Override public ScenarioField<Long> getOriginalTimeEstimate() { return originalTimeEstimate; }
    public DefaultScenarioIssueDescription setOriginalTimeEstimate(final ScenarioField<Long> value) { originalTimeEstimate = value; return this; }
    @Override public ScenarioField<Double> getOriginalStoryPointsEstimate() { return originalStoryPointsEstimate; }
    public DefaultScenarioIssueDescription setOriginalStoryPointsEstimate(final ScenarioField<Double> value) { originalStoryPointsEstimate = value; return this; }
    @Override public ScenarioField<Long> getBaselineStart() { return baselineStart; }
    public DefaultScenarioIssueDescription setBaselineStart(final ScenarioField<Long> value) { baselineStart = value; return this; }
    @Override public ScenarioField<Long> getBaselineEnd() { return baselineEnd; }
    public DefaultScenarioIssueDescription setBaselineEnd(final ScenarioField<Long> value) { baselineEnd = value; return this; }
    @Override public ScenarioField<Long> getDueDate() { return dueDate; }
    public DefaultScenarioIssueDescription setDueDate(final ScenarioField<Long> value) { dueDate = value; return this; }
    @Override public ScenarioField<Long> getCreated() { return created; }
    public DefaultScenarioIssueDescription setCreated(final ScenarioField<Long> value) { created = value; return this; }
    @Override public ScenarioField<String> getAssigneeId() { return assigneeId; }
    public DefaultScenarioIssueDescription setAssigneeId(final ScenarioField<String> value) { assigneeId = value; return this; }
    @Override public ScenarioField<String> getPriorityId() { return priorityId; }
    public DefaultScenarioIssueDescription setPriorityId(final ScenarioField<String> value) { priorityId = value; return this; }
    @Override public ScenarioField<List<String>> getResources() { return resources; }
    public DefaultScenarioIssueDescription setResources(final ScenarioField<List<String>> value) { resources = value; return this; }
    @Override public ScenarioField<List<ScenarioIssueLabel>> getLabels() { return labels; }
    public DefaultScenarioIssueDescription setLabels(final ScenarioField<List<ScenarioIssueLabel>> value) { labels = value; return this; }
    @Override public ScenarioField<EstimateDistribution> getSkillDistribution() { return skillDistribution; }
    public DefaultScenarioIssueDescription setSkillDistribution(final ScenarioField<EstimateDistribution> value) { skillDistribution = value; return this; }
    @Override public ScenarioField<EstimateDistribution> getOriginalSkillDistribution() { return originalSkillDistribution; }
    public DefaultScenarioIssueDescription setOriginalSkillDistribution(final ScenarioField<EstimateDistribution> value) { originalSkillDistribution = value; return this; }
    /**
     * Returns the live map itself, not a copy. Callers therefore record custom field changes by
     * putting entries into it directly, and anyone holding this object sees them.
     */
    @Override public Map<Long, ScenarioField<ScenarioIssueCustomField>> getCustomFields() { return customFields; }
}
