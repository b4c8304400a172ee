package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;
import java.util.Set;

/**
 * Adds a cross-project version; the projects to create versions in and the versions to join to it go
 * through the version service, so both are empty here.
 */
public record CombinedXProjectVersionAddRequest(Scenario scenario, CombinedScenarioXProjectVersionDescription description,
                                                List<Long> projectIds, Set<String> versionItemKeys)
{
}
