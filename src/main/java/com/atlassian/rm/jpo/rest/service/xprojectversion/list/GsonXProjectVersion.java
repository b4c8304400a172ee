/*
 * Carries a cross-project version as a JSON entity and converts it to and from core objects
 * through three static functions. TO_GSON and TO_GSON_NO_METADATA copy a merged version's item
 * key, current values and originals, and differ only in whether the scenario type is filled in.
 * FROM_X_PROJECT_VERSION copies a plain version's id, plan id and title, and leaves scenario type
 * and originals null. toXProjectVersion reverses that last mapping by parsing the item key back
 * into a numeric id.
 */
package com.atlassian.rm.jpo.rest.service.xprojectversion.list;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.core.xprojectversion.data.DefaultXProjectVersion;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;
import com.atlassian.rm.jpo.core.xprojectversion.merging.MergedXProjectVersion;
import com.atlassian.rm.jpo.rest.service.common.ScenariofiableTransformer;
import com.google.gson.annotations.Expose;

import java.util.Optional;
import java.util.function.Function;

public class GsonXProjectVersion implements GsonEntity
{
    /**
     * Neither merged-version function sets planId, so JSON built from a merged version has a null
     * plan id.
     */
    public static final Function<MergedXProjectVersion, GsonXProjectVersion> TO_GSON = new ToGsonFunction(true);

    public static final Function<MergedXProjectVersion, GsonXProjectVersion> TO_GSON_NO_METADATA = new ToGsonFunction(false);

    public static final Function<XProjectVersion, GsonXProjectVersion> FROM_X_PROJECT_VERSION= new FromXProjectVersionFunction();

    @Expose
    private String itemKey;

    @Expose
    private String scenarioType;

    @Expose
    private Long planId;

    @Expose
    private GsonXProjectVersionDescription values;

    @Expose
    private GsonXProjectVersionDescription originals;

    GsonXProjectVersion()
    {
    }

    GsonXProjectVersionDescription getValues()
    {
        return values;
    }

    GsonXProjectVersionDescription getOriginals()
    {
        return originals;
    }

    public String getItemKey()
    {
        return itemKey;
    }

    public String getScenarioType()
    {
        return scenarioType;
    }

    public Long getPlanId()
    {
        return planId;
    }

    /**
     * Round trip with FROM_X_PROJECT_VERSION: id 42 becomes item key "42", which parses back to
     * 42. A key that is null or not a decimal long makes parseLong throw NumberFormatException.
     */
    public XProjectVersion toXProjectVersion() throws DataValidationException
    {
        long id = Long.parseLong(itemKey);
        // The title is empty when values is missing, when its name is missing, or when the name's
        // value is null. The value is read whatever the name field's boolean flag says.
        Optional<String> title = values != null && values.getName() != null ? Optional.ofNullable(values.getName().getValue()) : Optional.empty();

        return new DefaultXProjectVersion(planId, id, title);
    }

    private static class ToGsonFunction implements Function<MergedXProjectVersion, GsonXProjectVersion>
    {
        private final boolean includeScenarioType;

        ToGsonFunction(final boolean includeScenarioType)
        {
            this.includeScenarioType = includeScenarioType;
        }

        @Override
        public GsonXProjectVersion apply(MergedXProjectVersion mergedXProjectVersion)
        {
            GsonXProjectVersion gson = new GsonXProjectVersion();
            gson.itemKey = mergedXProjectVersion.getItemKey();
            // With includeScenarioType false, scenarioType stays null.
            if (includeScenarioType)
            {
                gson.scenarioType = ScenariofiableTransformer.getType(mergedXProjectVersion);
            }

            gson.values = GsonXProjectVersionDescription.create(mergedXProjectVersion.getValues());
            gson.originals = GsonXProjectVersionDescription.create(mergedXProjectVersion.getOriginals());

            return gson;
        }
    }

    private static class FromXProjectVersionFunction implements Function<XProjectVersion, GsonXProjectVersion>
    {
        @Override
        public GsonXProjectVersion apply(XProjectVersion xProjectVersion)
        {
            GsonXProjectVersion gson = new GsonXProjectVersion();
            gson.itemKey = String.valueOf(xProjectVersion.getId());
            gson.planId = xProjectVersion.getPlanId();
            gson.values = GsonXProjectVersionDescription.createFromXProjectVersion(xProjectVersion);
            // Scenario type and originals are cleared explicitly because a plain version has no
            // scenario or merge data.
            gson.scenarioType = null;
            gson.originals = null;

            return gson;
        }
    }
}
