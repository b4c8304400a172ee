/*
 * Implements the name getter of ScenarioXProjectVersionDescription and adds date getters outside
 * that interface. Callers holding only the interface must therefore test for this class to reach
 * the dates.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

/**
 * A cross-project version's name with its dates. Built by
 * {@link CombinedScenarioXProjectVersionDescriptionBuilder}; fields it is not given stay unchanged.
 */
public class CombinedScenarioXProjectVersionDescription implements ScenarioXProjectVersionDescription
{
    /**
     * Package-private and non-final so the builder in this package can assign them after
     * construction.
     */
    ScenarioField<String> name = ScenarioField.createUnchanged();
    ScenarioField<Long> startDate = ScenarioField.createUnchanged();
    ScenarioField<Long> endDate = ScenarioField.createUnchanged();
    ScenarioField<Long> delta = ScenarioField.createUnchanged();

    CombinedScenarioXProjectVersionDescription()
    {
    }

    @Override
    public ScenarioField<String> getName()
    {
        return name;
    }

    public ScenarioField<Long> getStartDate()
    {
        return startDate;
    }

    public ScenarioField<Long> getEndDate()
    {
        return endDate;
    }

    public ScenarioField<Long> getDelta()
    {
        return delta;
    }
}
