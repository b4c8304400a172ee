/*
 * Exports a scenario resource by extending its description class, so the description fields and
 * the keys sit at the same level of one object. The item key, scenario type and optional team and
 * person keys are added as fields. On import, toScenarioResource converts the inherited
 * description back. It combines the description's weekly hours, dates and availabilities with the
 * stored keys into a DefaultScenarioResource.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.resource.data.DefaultScenarioResource;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResource;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceDescription;
import com.atlassian.rm.jpo.rest.service.resource.GsonScenarioResourceDescription;
import com.google.gson.annotations.Expose;

import java.util.Optional;

public class GsonScenarioResource extends GsonScenarioResourceDescription
{
    @Expose
    private String itemKey;
    @Expose
    private String scenarioType;
    @Expose
    private String teamItemKey;
    @Expose
    private String personItemKey;

    public GsonScenarioResource(final ScenarioResource resource)
    {
        super(resource);
        this.itemKey = resource.getItemKey();
        // Stored as the enum constant name, so ScenarioType.valueOf can read it back on import.
        this.scenarioType = resource.getScenarioType().name();
        // An absent team or person key is stored as null and restored as an empty Optional by
        // toScenarioResource.
        this.teamItemKey = resource.getTeamItemKey().orElse(null);
        this.personItemKey = resource.getPersonItemKey().orElse(null);
    }

    public String getItemKey()
    {
        return itemKey;
    }

    public String getScenarioType()
    {
        return scenarioType;
    }

    /**
     * Returns the object itself, because the resource and its description are one object.
     */
    public GsonScenarioResourceDescription getDescription()
    {
        return this;
    }

    public ScenarioResource toScenarioResource() throws DataValidationException
    {
        ScenarioResourceDescription resourceDescription = super.toSystemEntity();

        return new DefaultScenarioResource(itemKey,
                Optional.ofNullable(personItemKey),
                Optional.ofNullable(teamItemKey),
                ScenarioType.valueOf(scenarioType),
                resourceDescription.getWeeklyHours(),
                resourceDescription.getJoinDate(),
                resourceDescription.getLeaveDate(),
                resourceDescription.getAvailabilities());
    }
}
