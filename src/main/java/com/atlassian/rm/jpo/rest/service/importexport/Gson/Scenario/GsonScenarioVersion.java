/*
 * Carries a scenario version through Gson export and import. The constructor flattens the
 * version's optional project id to a nullable Long and wraps its values as a description.
 * toScenarioVersion reverses both steps and builds a DefaultScenarioVersion with the inherited
 * item key and scenario type.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.version.data.DefaultScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionDescription;
import com.atlassian.rm.jpo.rest.service.version.data.GsonScenarioVersionDescription;
import com.google.gson.annotations.Expose;

import java.util.Optional;

public class GsonScenarioVersion extends GsonScenarioEntity
{
    @Expose
    private Long projectId;

    @Expose
    private GsonScenarioVersionDescription description;

    // constructors

    public GsonScenarioVersion(final ScenarioVersion version)
    {
        super(version);

        // An absent project id is stored as null, and Optional.ofNullable in toScenarioVersion
        // turns it back into an empty Optional, so the round trip keeps absence intact.
        this.projectId = version.getProjectId().orElse(null);
        this.description = new GsonScenarioVersionDescription(version.getValues());
    }

    // getters/setters

    public GsonScenarioVersionDescription getDescription()
    {
        return description;
    }

    // public methods

    public ScenarioVersion toScenarioVersion() throws DataValidationException
    {
        // A DataValidationException from converting the description is not caught and goes to the
        // caller.
        ScenarioVersionDescription versionDescription = description.toSystemDescription();
        return new DefaultScenarioVersion(getItemKey(), ScenarioType.valueOf(getScenarioType()), Optional.ofNullable(projectId), versionDescription);
    }
}
