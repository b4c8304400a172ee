package com.atlassian.rm.jpo.core.scenario.resource.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.Optional;

/**
 * Adds the person (by item key) to the team (by item key). A person given by Jira user id instead is
 * not taken by the scenario resource service.
 */
public record ScenarioResourceAddRequest(Scenario scenario, String teamItemKey, ScenarioResourceDescription description,
                                         Optional<String> personItemKey, Optional<String> jiraUserId)
{
}
