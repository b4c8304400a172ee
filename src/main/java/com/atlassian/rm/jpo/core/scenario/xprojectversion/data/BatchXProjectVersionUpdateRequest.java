package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

/**
 * The versions to join to the cross-project versions go through the version service, so they are empty here.
 */
public record BatchXProjectVersionUpdateRequest(Scenario scenario, List<String> itemKeys,
                                                CombinedScenarioXProjectVersionDescription description,
                                                List<String> versionItemKeys)
{
}
