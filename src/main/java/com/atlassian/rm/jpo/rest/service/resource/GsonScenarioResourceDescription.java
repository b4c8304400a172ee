/*
 * Holds the changeable fields of a scenario resource. Each field is wrapped in a GsonScenarioField
 * through GsonScenarioFieldHelper and unwrapped through ScenarioFieldTransformer, so whatever
 * change state the helper records goes with each value.
 */
package com.atlassian.rm.jpo.rest.service.resource;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.rest.entities.GsonArrayList;
import com.atlassian.rm.jpo.core.scenario.resource.data.DefaultScenarioResourceDescription;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceAvailability;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

public class GsonScenarioResourceDescription implements GsonEntity
{
    @Expose
    private GsonScenarioField<Double> weeklyHours;
    @Expose
    private GsonScenarioField<Long> joinDate;
    @Expose
    private GsonScenarioField<Long> leaveDate;
    /**
     * The availabilities are a list, so they use GsonArrayList rather than a plain field type.
     */
    @Expose
    private GsonScenarioField<GsonArrayList<ScenarioResourceAvailability>> availabilities;

    public GsonScenarioResourceDescription(final ScenarioResourceDescription description)
    {
        this.weeklyHours = GsonScenarioFieldHelper.gsonScenarioField(description.getWeeklyHours());
        this.joinDate = GsonScenarioFieldHelper.gsonScenarioField(description.getJoinDate());
        this.leaveDate = GsonScenarioFieldHelper.gsonScenarioField(description.getLeaveDate());
        // The list helper is used because the list needs a different wrapper from the scalar
        // fields.
        this.availabilities = GsonScenarioFieldHelper.gsonScenarioFieldList(description.getAvailabilities());
    }

    public ScenarioResourceDescription toSystemEntity()
    {
        // The transformed fields are passed in the same order they were wrapped: weekly hours,
        // join date, leave date, then availabilities.
        return new DefaultScenarioResourceDescription(ScenarioFieldTransformer.transform(weeklyHours),
                ScenarioFieldTransformer.transform(joinDate), ScenarioFieldTransformer.transform(leaveDate),
                ScenarioFieldTransformer.transform(availabilities));
    }
}
