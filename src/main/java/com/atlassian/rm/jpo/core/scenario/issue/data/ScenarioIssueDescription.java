/*
 * The read side of a scenario issue's changes, with every value wrapped in a ScenarioField so a
 * reader can tell an unchanged field from a set one.
 */
package com.atlassian.rm.jpo.core.scenario.issue.data;

import com.atlassian.rm.jpo.basics.issue.EstimateDistribution;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.customfield.data.ScenarioIssueCustomField;
import com.atlassian.rm.jpo.core.scenario.issue.labels.data.ScenarioIssueLabel;

import java.util.List;
import java.util.Map;

/**
 * The fields of an issue a scenario changes. Keys of items the scenario may add (team, parent,
 * version, theme, resources) are item keys.
 */
public interface ScenarioIssueDescription
{
    ScenarioField<String> getSummary();

    ScenarioField<String> getDescription();

    ScenarioField<Long> getTimeEstimate();

    ScenarioField<Double> getStoryPointsEstimate();

    ScenarioField<String> getTeamKey();

    ScenarioField<String> getParentId();

    ScenarioField<Boolean> getLaterRelease();

    ScenarioField<String> getVersionId();

    ScenarioField<Long> getProjectId();

    /**
     * Only project, type and status have setters on this interface, so these three are the only
     * fields that code holding just the interface can rewrite. Each setter returns the description
     * so calls can be chained.
     */
    ScenarioIssueDescription setProjectId(ScenarioField<Long> value);

    ScenarioField<String> getTypeId();

    ScenarioIssueDescription setTypeId(ScenarioField<String> value);

    ScenarioField<String> getStatusId();

    ScenarioIssueDescription setStatusId(ScenarioField<String> value);

    ScenarioField<String> getThemeId();

    ScenarioField<Long> getSprintId();

    ScenarioField<Long> getEarliestStart();

    ScenarioField<Long> getOriginalTimeEstimate();

    ScenarioField<Double> getOriginalStoryPointsEstimate();

    ScenarioField<Long> getBaselineStart();

    ScenarioField<Long> getBaselineEnd();

    ScenarioField<Long> getDueDate();

    ScenarioField<Long> getCreated();

    ScenarioField<String> getAssigneeId();

    ScenarioField<String> getPriorityId();

    ScenarioField<List<String>> getResources();

    ScenarioField<List<ScenarioIssueLabel>> getLabels();

    ScenarioField<EstimateDistribution> getSkillDistribution();

    ScenarioField<EstimateDistribution> getOriginalSkillDistribution();

    /**
     * Custom field changes are keyed by a Long id, so any number of custom fields fit without new
     * getters. Each value is itself a ScenarioField and can be unchanged or set.
     */
    Map<Long, ScenarioField<ScenarioIssueCustomField>> getCustomFields();
}
