/*
 * Joins a person's title with scenario entity identity and adds no members.
 */
package com.atlassian.rm.jpo.core.scenario.person.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioPerson extends ScenarioPersonDescription, ScenarioEntity
{
}
