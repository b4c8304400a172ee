/*
 * Carries a scenario team's description between the system form and the REST form. The constructor
 * reads nine values from a ScenarioTeamDescription and wraps each one with
 * GsonScenarioFieldHelper. createScenarioTeamDescription unwraps every one with the statically
 * imported transform and feeds them to DefaultScenarioTeamBuilder. Adding a field means changing
 * three places together: the field list, the constructor and the builder chain. If any one is
 * missed, the new value is lost in one direction.
 */
package com.atlassian.rm.jpo.rest.service.team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.jpo.core.scenario.team.data.DefaultScenarioTeamBuilder;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

import static com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer.transform;

public class GsonTeamDescription implements GsonEntity
{
    @Expose
    private GsonScenarioField<String> title;
    @Expose
    private GsonScenarioField<String> avatar;
    @Expose
    private GsonScenarioField<String> schedulingMode;
    @Expose
    private GsonScenarioField<Double> velocity;
    @Expose
    private GsonScenarioField<Double> weeklyHours;
    @Expose
    private GsonScenarioField<Long> iterationLength;
    @Expose
    private GsonScenarioField<Long> issueSource;
    @Expose
    private GsonScenarioField<GsonArrayList<Long>> excludedSprints;
    @Expose
    private GsonScenarioField<String> capacityMeasurement;

    public GsonTeamDescription(final ScenarioTeamDescription team)
    {
        this.title = GsonScenarioFieldHelper.gsonScenarioField(team.getTitle());
        this.avatar = GsonScenarioFieldHelper.gsonScenarioField(team.getAvatar());
        this.schedulingMode = GsonScenarioFieldHelper.gsonScenarioField(team.getSchedulingMode());
        this.velocity = GsonScenarioFieldHelper.gsonScenarioField(team.getVelocity());
        this.weeklyHours = GsonScenarioFieldHelper.gsonScenarioField(team.getWeeklyHours());
        this.iterationLength = GsonScenarioFieldHelper.gsonScenarioField(team.getIterationLength());
        this.issueSource = GsonScenarioFieldHelper.gsonScenarioField(team.getIssueSource());
        // Uses gsonScenarioFieldList rather than gsonScenarioField, the list-valued helper that
        // matches this field's GsonArrayList<Long> type. All the other fields are single values.
        this.excludedSprints = GsonScenarioFieldHelper.gsonScenarioFieldList(team.getExcludedSprints());
        this.capacityMeasurement = GsonScenarioFieldHelper.gsonScenarioField(team.getCapacityMeasurement());
    }

    /**
     * The description alone: a team with no item key or scenario type.
     */
    public ScenarioTeamDescription createScenarioTeamDescription()
    {
        // All nine fields filled by the constructor are read back in this chain. A field left out
        // here would not reach the system side. Each call builds a new description and does not
        // change this object.
        return DefaultScenarioTeamBuilder.builder(null, null)
                .setTitle(transform(title))
                .setAvatar(transform(avatar))
                .setSchedulingMode(transform(schedulingMode))
                .setVelocity(transform(velocity))
                .setWeeklyHours(transform(weeklyHours))
                .setIterationLength(transform(iterationLength))
                .setIssueSource(transform(issueSource))
                .setExcludedSprints(transform(excludedSprints))
                .setCapacityMeasurement(transform(capacityMeasurement))
                .build();
    }
}
