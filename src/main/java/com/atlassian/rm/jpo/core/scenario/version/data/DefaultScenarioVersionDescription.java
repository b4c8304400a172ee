/*
 * Backs the six ScenarioVersionDescription getters with fields. Both the fields and the
 * constructor are package-private, so code outside this package can neither create an instance nor
 * alter one directly.
 */
package com.atlassian.rm.jpo.core.scenario.version.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

/**
 * Built by {@link DefaultScenarioVersionDescriptionBuilder}; fields it is not given stay unchanged.
 */
public class DefaultScenarioVersionDescription implements ScenarioVersionDescription
{
    /**
     * The fields have no modifier so the builder in the same package can assign them. They are not
     * final, so a built description still changes if the builder that made it is used again.
     */
    ScenarioField<String> title = ScenarioField.createUnchanged();
    ScenarioField<String> description = ScenarioField.createUnchanged();
    ScenarioField<Long> startDate = ScenarioField.createUnchanged();
    ScenarioField<Long> delta = ScenarioField.createUnchanged();
    ScenarioField<Long> endDate = ScenarioField.createUnchanged();
    ScenarioField<String> xProjectVersion = ScenarioField.createUnchanged();

    DefaultScenarioVersionDescription()
    {
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }

    @Override
    public ScenarioField<String> getDescription()
    {
        return description;
    }

    @Override
    public ScenarioField<Long> getStartDate()
    {
        return startDate;
    }

    @Override
    public ScenarioField<Long> getDelta()
    {
        return delta;
    }

    @Override
    public ScenarioField<Long> getEndDate()
    {
        return endDate;
    }

    @Override
    public ScenarioField<String> getXProjectVersion()
    {
        return xProjectVersion;
    }
}
