/*
 * Immutable wrapper of a skill's single scenario field, its title. ScenarioSkillService builds it
 * with an unchanged title for deletes.
 */
package com.atlassian.rm.jpo.core.scenario.skill.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public class DefaultScenarioSkillDescription implements ScenarioSkillDescription
{
    private final ScenarioField<String> title;

    public DefaultScenarioSkillDescription(final ScenarioField<String> title)
    {
        this.title = title;
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }
}
