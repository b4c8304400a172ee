/*
 * Wraps a scenario XProjectVersion for Gson serialisation, keeping the inherited item key and
 * scenario type plus a description built from its values. toScenarioXProjectVersion turns that
 * description back into a system request and builds a DefaultScenarioXProjectVersion from it.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.DefaultScenarioXProjectVersion;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersion;
import com.atlassian.rm.jpo.rest.service.xprojectversion.GsonScenarioXProjectVersionDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioXProjectVersion extends GsonScenarioEntity
{
    @Expose
    private GsonScenarioXProjectVersionDescription description;

    // constructors

    public GsonScenarioXProjectVersion(final ScenarioXProjectVersion xProjectVersion)
    {
        super(xProjectVersion);
        description = new GsonScenarioXProjectVersionDescription(xProjectVersion.getValues());
    }

    // getters/setters

    public GsonScenarioXProjectVersionDescription getDescription()
    {
        return description;
    }

    // public methods

    public ScenarioXProjectVersion toScenarioXProjectVersion() throws DataValidationException
    {
        // The stored scenario type string has to be a name that ScenarioType.valueOf accepts. A
        // DataValidationException from converting the description is passed on to the caller.
        return new DefaultScenarioXProjectVersion(getItemKey(), ScenarioType.valueOf(getScenarioType()), description.toSystemRequest());
    }
}
