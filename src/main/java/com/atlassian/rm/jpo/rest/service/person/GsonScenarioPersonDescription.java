/*
 * Gson form of a scenario person description, made of one title scenario field, which can be
 * converted back into a DefaultScenarioPersonDescription.
 */
package com.atlassian.rm.jpo.rest.service.person;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.person.data.DefaultScenarioPersonDescription;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPersonDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

public class GsonScenarioPersonDescription implements GsonEntity
{
    @Expose private GsonScenarioField<String> title;

    public GsonScenarioPersonDescription()
    {
        // must exist so gson can deserialize
    }

    public GsonScenarioPersonDescription(ScenarioField<String> title)
    {
        // GsonScenarioFieldHelper turns the core ScenarioField into its Gson counterpart, so the
        // field can be serialized together with its scenario state.
        this.title = GsonScenarioFieldHelper.gsonScenarioField(title);
    }

    public GsonScenarioField<String> getTitle()
    {
        return title;
    }

    public ScenarioPersonDescription toSystemEntity() throws DataValidationException
    {
        // ScenarioFieldTransformer turns the Gson title back into a ScenarioField, and any
        // DataValidationException it raises is passed on to the caller.
        return new DefaultScenarioPersonDescription(ScenarioFieldTransformer.transform(title));
    }
}
