/*
 * Moves a scenario version's description between the system form and its REST form. It carries six
 * values: title, description, start date, delta, end date and xProjectVersion. The constructor
 * wraps each getter result with the statically imported gsonScenarioField. toSystemDescription
 * unwraps each one with transform and assembles a new object through
 * DefaultScenarioVersionDescriptionBuilder. A new field must be added in all three places, the
 * fields, the constructor and the builder chain, to survive both directions.
 */
package com.atlassian.rm.jpo.rest.service.version.data;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.scenario.version.data.DefaultScenarioVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.google.gson.annotations.Expose;

import static com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer.transform;
import static com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper.gsonScenarioField;

public class GsonScenarioVersionDescription implements GsonEntity
{
    @Expose
    private GsonScenarioField<String> title;
    /**
     * Holds the version's own description text, filled from getDescription. It is not a reference
     * to this whole object, despite the class name.
     */
    @Expose
    private GsonScenarioField<String> description;
    @Expose
    private GsonScenarioField<Long> startDate;
    @Expose
    private GsonScenarioField<Long> delta;
    @Expose
    private GsonScenarioField<Long> endDate;
    @Expose
    private GsonScenarioField<String> xProjectVersion;

    public GsonScenarioVersionDescription(final ScenarioVersionDescription values)
    {
        this.title = gsonScenarioField(values.getTitle());
        this.description = gsonScenarioField(values.getDescription());
        this.startDate = gsonScenarioField(values.getStartDate());
        this.delta = gsonScenarioField(values.getDelta());
        this.endDate = gsonScenarioField(values.getEndDate());
        this.xProjectVersion = gsonScenarioField(values.getXProjectVersion());
    }

    /**
     * Builds a new system description on each call and leaves this object unchanged. Every field
     * read here is one the constructor set.
     */
    public ScenarioVersionDescription toSystemDescription()
    {
        return DefaultScenarioVersionDescriptionBuilder.builder()
                .setTitle(transform(title))
                .setDescription(transform(description))
                .setStartDate(transform(startDate))
                .setDelta(transform(delta))
                .setEndDate(transform(endDate))
                .setXProjectVersion(transform(xProjectVersion))
                .build();
    }
}
