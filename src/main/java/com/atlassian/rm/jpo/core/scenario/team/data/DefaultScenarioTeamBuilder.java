/*
 * Builds a DefaultScenarioTeam by creating it at once with key and type, then assigning its
 * package-private fields through chained setters that each return the builder. A setter that is
 * never called leaves its field unchanged, and a later call to the same setter overwrites the
 * earlier value.
 */
package com.atlassian.rm.jpo.core.scenario.team.data;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;

public class DefaultScenarioTeamBuilder
{
    private final DefaultScenarioTeam team;

    private DefaultScenarioTeamBuilder(final String itemKey, final ScenarioType scenarioType)
    {
        // The team exists from the start, so each setter writes straight into the object that
        // build will return.
        this.team = new DefaultScenarioTeam(itemKey, scenarioType);
    }

    public static DefaultScenarioTeamBuilder builder(final String itemKey, final ScenarioType scenarioType)
    {
        return new DefaultScenarioTeamBuilder(itemKey, scenarioType);
    }

    /**
     * Stores the field object as given; a null argument is not replaced by an unchanged value.
     */
    public DefaultScenarioTeamBuilder setTitle(final ScenarioField<String> title)
    {
        team.title = title;
        return this;
    }

    public DefaultScenarioTeamBuilder setAvatar(final ScenarioField<String> avatar)
    {
        team.avatar = avatar;
        return this;
    }

    public DefaultScenarioTeamBuilder setSchedulingMode(final ScenarioField<String> schedulingMode)
    {
        team.schedulingMode = schedulingMode;
        return this;
    }

    public DefaultScenarioTeamBuilder setVelocity(final ScenarioField<Double> velocity)
    {
        team.velocity = velocity;
        return this;
    }

    public DefaultScenarioTeamBuilder setWeeklyHours(final ScenarioField<Double> weeklyHours)
    {
        team.weeklyHours = weeklyHours;
        return this;
    }

    public DefaultScenarioTeamBuilder setIterationLength(final ScenarioField<Long> iterationLength)
    {
        team.iterationLength = iterationLength;
        return this;
    }

    public DefaultScenarioTeamBuilder setIssueSource(final ScenarioField<Long> issueSource)
    {
        team.issueSource = issueSource;
        return this;
    }

    public DefaultScenarioTeamBuilder setExcludedSprints(final ScenarioField<List<Long>> excludedSprints)
    {
        team.excludedSprints = excludedSprints;
        return this;
    }

    public DefaultScenarioTeamBuilder setCapacityMeasurement(final ScenarioField<String> capacityMeasurement)
    {
        team.capacityMeasurement = capacityMeasurement;
        return this;
    }

    /**
     * Returns the same instance every time, not a copy, so setters called after build still change
     * the team already returned.
     */
    public ScenarioTeam build()
    {
        return team;
    }
}
