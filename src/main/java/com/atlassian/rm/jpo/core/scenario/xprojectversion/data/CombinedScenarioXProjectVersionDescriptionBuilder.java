/*
 * Sets the four fields of one CombinedScenarioXProjectVersionDescription through chained setters.
 * The service and the persistence use it both for full descriptions and, with no setter called,
 * for an all-unchanged one.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public class CombinedScenarioXProjectVersionDescriptionBuilder
{
    private final CombinedScenarioXProjectVersionDescription description = new CombinedScenarioXProjectVersionDescription();

    public static CombinedScenarioXProjectVersionDescriptionBuilder builder()
    {
        return new CombinedScenarioXProjectVersionDescriptionBuilder();
    }

    public CombinedScenarioXProjectVersionDescriptionBuilder setName(final ScenarioField<String> name)
    {
        description.name = name;
        return this;
    }

    public CombinedScenarioXProjectVersionDescriptionBuilder setStartDate(final ScenarioField<Long> startDate)
    {
        description.startDate = startDate;
        return this;
    }

    public CombinedScenarioXProjectVersionDescriptionBuilder setEndDate(final ScenarioField<Long> endDate)
    {
        description.endDate = endDate;
        return this;
    }

    public CombinedScenarioXProjectVersionDescriptionBuilder setDelta(final ScenarioField<Long> delta)
    {
        description.delta = delta;
        return this;
    }

    /**
     * Hands back the object being filled rather than a copy, so later setter calls on this builder
     * alter a description already built.
     */
    public CombinedScenarioXProjectVersionDescription build()
    {
        return description;
    }
}
