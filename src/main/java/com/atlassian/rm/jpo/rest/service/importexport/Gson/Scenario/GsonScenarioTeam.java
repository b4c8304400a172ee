/*
 * Wraps a scenario team for export, pairing the inherited entity data with a description built
 * from the whole team. On import, toScenarioTeam converts that description into a
 * ScenarioTeamDescription, passing on any DataValidationException. It then copies the
 * description's properties one by one into a builder keyed by the inherited item key and scenario
 * type.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.team.data.DefaultScenarioTeamBuilder;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamDescription;
import com.atlassian.rm.jpo.rest.service.team.GsonTeamDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioTeam extends GsonScenarioEntity
{
    @Expose
    private GsonTeamDescription description;

    public GsonScenarioTeam(final ScenarioTeam team)
    {
        super(team);
        // The description is built from the team itself rather than from a separate description
        // object.
        this.description = new GsonTeamDescription(team);
    }

    public GsonTeamDescription getDescription()
    {
        return description;
    }

    public ScenarioTeam toScenarioTeam() throws DataValidationException
    {
        ScenarioTeamDescription teamDescription = description.createScenarioTeamDescription();

        // Nine properties are copied from the converted description. A property added to the
        // description reaches the built team only if it also gets a setter call here. The scenario
        // type string must match a ScenarioType constant name, or valueOf throws
        // IllegalArgumentException.
        return DefaultScenarioTeamBuilder.builder(getItemKey(), ScenarioType.valueOf(getScenarioType()))
                .setTitle(teamDescription.getTitle())
                .setAvatar(teamDescription.getAvatar())
                .setSchedulingMode(teamDescription.getSchedulingMode())
                .setVelocity(teamDescription.getVelocity())
                .setWeeklyHours(teamDescription.getWeeklyHours())
                .setIterationLength(teamDescription.getIterationLength())
                .setIssueSource(teamDescription.getIssueSource())
                .setExcludedSprints(teamDescription.getExcludedSprints())
                .setCapacityMeasurement(teamDescription.getCapacityMeasurement())
                .build();
    }
}
