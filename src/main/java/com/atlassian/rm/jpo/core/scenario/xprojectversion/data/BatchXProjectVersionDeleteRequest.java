package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

/**
 * The versions to delete with the cross-project versions go through the version service, so they are empty here.
 */
public record BatchXProjectVersionDeleteRequest(Scenario scenario, List<String> itemKeys, List<String> versionItemKeys)
{
}
