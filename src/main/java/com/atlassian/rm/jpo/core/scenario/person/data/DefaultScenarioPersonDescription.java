/*
 * An immutable person description holding only a title, wrapped in a ScenarioField so an unchanged
 * title can be told from a set one.
 */
package com.atlassian.rm.jpo.core.scenario.person.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public class DefaultScenarioPersonDescription implements ScenarioPersonDescription
{
    private final ScenarioField<String> title;

    public DefaultScenarioPersonDescription(final ScenarioField<String> title)
    {
        this.title = title;
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }
}
