/*
 * Base for every exported scenario item. It holds the item key and the scenario type as the enum
 * constant's name, which the subclasses turn back with ScenarioType.valueOf.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;
import com.google.gson.annotations.Expose;

/**
 * The item key and scenario type every exported scenario item carries; the type is its enum name.
 */
public abstract class GsonScenarioEntity implements GsonEntity
{
    @Expose
    private String itemKey;
    @Expose
    private String scenarioType;

    protected GsonScenarioEntity(final ScenarioEntity entity)
    {
        this.itemKey = entity.getItemKey();
        // A null type is kept as null rather than failing on export; it only fails when read back
        // through valueOf.
        this.scenarioType = entity.getScenarioType() == null ? null : entity.getScenarioType().name();
    }

    public String getItemKey()
    {
        return itemKey;
    }

    public String getScenarioType()
    {
        return scenarioType;
    }
}
