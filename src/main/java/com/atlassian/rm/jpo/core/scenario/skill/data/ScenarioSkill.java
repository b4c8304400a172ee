/*
 * A scenario entity whose changed values sit in its description.
 */
package com.atlassian.rm.jpo.core.scenario.skill.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioSkill extends ScenarioEntity
{
    ScenarioSkillDescription getDescription();
}
