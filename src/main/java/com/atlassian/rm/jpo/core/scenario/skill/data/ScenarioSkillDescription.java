/*
 * Read side of a skill's only scenario field, its title.
 */
package com.atlassian.rm.jpo.core.scenario.skill.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public interface ScenarioSkillDescription
{
    ScenarioField<String> getTitle();
}
