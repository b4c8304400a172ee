/*
 * Fills a single DefaultScenarioVersionDescription, created together with the builder, through
 * chained setters that each replace one field and return the builder. Each call to builder()
 * starts a fresh description.
 */
package com.atlassian.rm.jpo.core.scenario.version.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public class DefaultScenarioVersionDescriptionBuilder
{
    private final DefaultScenarioVersionDescription description = new DefaultScenarioVersionDescription();

    public static DefaultScenarioVersionDescriptionBuilder builder()
    {
        return new DefaultScenarioVersionDescriptionBuilder();
    }

    /**
     * Setters accept any ScenarioField, including null; if a setter is called twice, the last
     * value wins.
     */
    public DefaultScenarioVersionDescriptionBuilder setTitle(final ScenarioField<String> title)
    {
        description.title = title;
        return this;
    }

    public DefaultScenarioVersionDescriptionBuilder setDescription(final ScenarioField<String> text)
    {
        description.description = text;
        return this;
    }

    public DefaultScenarioVersionDescriptionBuilder setStartDate(final ScenarioField<Long> startDate)
    {
        description.startDate = startDate;
        return this;
    }

    public DefaultScenarioVersionDescriptionBuilder setDelta(final ScenarioField<Long> delta)
    {
        description.delta = delta;
        return this;
    }

    public DefaultScenarioVersionDescriptionBuilder setEndDate(final ScenarioField<Long> endDate)
    {
        description.endDate = endDate;
        return this;
    }

    public DefaultScenarioVersionDescriptionBuilder setXProjectVersion(final ScenarioField<String> xProjectVersion)
    {
        description.xProjectVersion = xProjectVersion;
        return this;
    }

    /**
     * Returns the instance being filled, not a copy, so calling setEndDate after build also
     * changes the description already returned, and calling build twice yields the same object.
     */
    public ScenarioVersionDescription build()
    {
        return description;
    }
}
