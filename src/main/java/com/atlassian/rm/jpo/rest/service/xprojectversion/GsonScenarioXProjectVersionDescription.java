/*
 * Converts the scenario-specific name of a cross-project version between its core form and a
 * JSON-exposed form. The public constructor wraps a core description's name, and toSystemRequest
 * turns the name back into a core scenario field and builds a combined description that carries
 * only that name.
 */
package com.atlassian.rm.jpo.rest.service.xprojectversion;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescription;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersionDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

public class GsonScenarioXProjectVersionDescription implements GsonEntity
{
    @Expose
    @Nullable
    protected GsonScenarioField<String> name;

    /**
     * Leaves name null; it is only set again by deserialization or by the other constructor.
     */
    protected GsonScenarioXProjectVersionDescription()
    {
    }

    public GsonScenarioXProjectVersionDescription(ScenarioXProjectVersionDescription description)
    {
        name = GsonScenarioFieldHelper.gsonScenarioField(description.getName());
    }

    /**
     * Any DataValidationException raised while transforming the name reaches the caller, and no
     * description is built.
     */
    public CombinedScenarioXProjectVersionDescription toSystemRequest() throws DataValidationException
    {
        ScenarioField<String> nameSF = ScenarioFieldTransformer.transform(name);

        return CombinedScenarioXProjectVersionDescriptionBuilder.builder()
                .setName(nameSF)
                .build();
    }
}
