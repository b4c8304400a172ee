package com.atlassian.rm.jpo.core.scenario.ability.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

/**
 * Gives the person an ability in each of the skills.
 */
public record ScenarioAbilityAddRequest(Scenario scenario, List<String> skillItemKeys, String personItemKey)
{
}
