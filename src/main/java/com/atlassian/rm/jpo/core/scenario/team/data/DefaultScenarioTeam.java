/*
 * Scenario team entity whose nine change fields start unchanged and are later set by
 * DefaultScenarioTeamBuilder in the same package. Item key and scenario type are fixed at
 * construction. The other fields are package-private and mutable, so only package code can assign
 * them, and the getters return whatever was last assigned.
 */
package com.atlassian.rm.jpo.core.scenario.team.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;

/**
 * Built by {@link DefaultScenarioTeamBuilder}; fields it is not given stay unchanged.
 */
public class DefaultScenarioTeam implements ScenarioTeam
{
    private final String itemKey;
    private final ScenarioType scenarioType;
    /**
     * Each field gets its own createUnchanged value. A team built with no setter calls, as
     * ScenarioTeamService does for deletes, therefore reports every field unchanged.
     */
    ScenarioField<String> title = ScenarioField.createUnchanged();
    ScenarioField<String> avatar = ScenarioField.createUnchanged();
    ScenarioField<String> schedulingMode = ScenarioField.createUnchanged();
    ScenarioField<Double> velocity = ScenarioField.createUnchanged();
    ScenarioField<Double> weeklyHours = ScenarioField.createUnchanged();
    ScenarioField<Long> iterationLength = ScenarioField.createUnchanged();
    ScenarioField<Long> issueSource = ScenarioField.createUnchanged();
    /**
     * Excluded sprints is a whole list held in one field, so setting it replaces the entire list
     * rather than single entries.
     */
    ScenarioField<List<Long>> excludedSprints = ScenarioField.createUnchanged();
    ScenarioField<String> capacityMeasurement = ScenarioField.createUnchanged();

    /**
     * Package-private, so other packages can get an instance only through the builder.
     */
    DefaultScenarioTeam(final String itemKey, final ScenarioType scenarioType)
    {
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
    }

    @Override
    public String getItemKey()
    {
        return itemKey;
    }

    @Override
    public ScenarioType getScenarioType()
    {
        return scenarioType;
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }

    @Override
    public ScenarioField<String> getAvatar()
    {
        return avatar;
    }

    @Override
    public ScenarioField<String> getSchedulingMode()
    {
        return schedulingMode;
    }

    @Override
    public ScenarioField<Double> getVelocity()
    {
        return velocity;
    }

    @Override
    public ScenarioField<Double> getWeeklyHours()
    {
        return weeklyHours;
    }

    @Override
    public ScenarioField<Long> getIterationLength()
    {
        return iterationLength;
    }

    @Override
    public ScenarioField<Long> getIssueSource()
    {
        return issueSource;
    }

    @Override
    public ScenarioField<List<Long>> getExcludedSprints()
    {
        return excludedSprints;
    }

    @Override
    public ScenarioField<String> getCapacityMeasurement()
    {
        return capacityMeasurement;
    }
}
