/*
 * Adds optional team and person item keys to a resource's scenario fields, alongside its scenario
 * entity identity.
 */
package com.atlassian.rm.jpo.core.scenario.resource.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

import java.util.Optional;

/**
 * A person's membership in a team, both given by their item keys.
 */
public interface ScenarioResource extends ScenarioResourceDescription, ScenarioEntity
{
    Optional<String> getTeamItemKey();

    Optional<String> getPersonItemKey();
}
