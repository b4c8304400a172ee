/*
 * Stores cross-project versions with the shared scenario item persistence under the item type name
 * "xprojectversion", using the private Stored class as the JSON shape. Writing copies the name
 * from any description. The start date, end date and delta are copied only when the description is
 * a CombinedScenarioXProjectVersionDescription, because those getters exist only on that class.
 * Reading always yields a DefaultScenarioXProjectVersion whose description is built from the four
 * stored fields.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemPersistence;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescription;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.DefaultScenarioXProjectVersion;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersion;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioEntity;
import com.google.gson.annotations.Expose;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer.transform;
import static com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper.gsonScenarioField;

/**
 * Stores the dates with the name (the export form carries the name alone).
 */
@Component("com.atlassian.rm.jpo.core.scenario.xprojectversion.ScenarioXProjectVersionPersistence")
public class ScenarioXProjectVersionPersistence extends ScenarioItemPersistence<ScenarioXProjectVersion>
{
    @Autowired
    public ScenarioXProjectVersionPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios)
    {
        super(databaseProvider, scenarios, "xprojectversion");
    }

    @Override
    protected Object toGson(final ScenarioXProjectVersion item)
    {
        return new Stored(item);
    }

    @Override
    protected ScenarioXProjectVersion fromJson(final long id, final String json)
    {
        // The row id is not used; the key, type and values all come from the JSON.
        return GSON.fromJson(json, Stored.class).toScenarioXProjectVersion();
    }

    /**
     * Extends GsonScenarioEntity, whose constructor and getters supply the item key and scenario
     * type; the four fields here hold the values.
     */
    private static class Stored extends GsonScenarioEntity
    {
        @Expose
        private GsonScenarioField<String> name;
        @Expose
        private GsonScenarioField<Long> startDate;
        @Expose
        private GsonScenarioField<Long> endDate;
        @Expose
        private GsonScenarioField<Long> delta;

        Stored(final ScenarioXProjectVersion version)
        {
            super(version);
            this.name = gsonScenarioField(version.getValues().getName());
            // For any other description type the three date fields stay null in Stored, and
            // whatever transform makes of null decides the dates read back.
            if (version.getValues() instanceof CombinedScenarioXProjectVersionDescription combined)
            {
                this.startDate = gsonScenarioField(combined.getStartDate());
                this.endDate = gsonScenarioField(combined.getEndDate());
                this.delta = gsonScenarioField(combined.getDelta());
            }
        }

        ScenarioXProjectVersion toScenarioXProjectVersion()
        {
            // The stored scenario type is parsed with ScenarioType.valueOf, and each of the four
            // fields is converted by transform before the builder sets it. A version read back
            // therefore always has a combined description, even if it was written from another
            // description type.
            return new DefaultScenarioXProjectVersion(getItemKey(), ScenarioType.valueOf(getScenarioType()),
                    CombinedScenarioXProjectVersionDescriptionBuilder.builder().setName(transform(name))
                            .setStartDate(transform(startDate)).setEndDate(transform(endDate)).setDelta(transform(delta)).build());
        }
    }
}
