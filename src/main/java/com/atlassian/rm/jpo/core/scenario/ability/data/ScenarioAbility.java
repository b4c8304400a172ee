/*
 * Adds the two keys an ability links to, on top of the ScenarioEntity key and type; both keys are
 * empty on deletion records.
 */
package com.atlassian.rm.jpo.core.scenario.ability.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

import java.util.Optional;

/**
 * A person's ability in a skill, both given by their item keys.
 */
public interface ScenarioAbility extends ScenarioEntity
{
    Optional<String> getSkillItemKey();

    Optional<String> getPersonItemKey();
}
