package com.atlassian.rm.jpo.core.scenario.sql;

import org.springframework.stereotype.Component;

/**
 * Handed to the scenario persistence; scenarios are deleted with their plan, through the schema.
 */
@Component("com.atlassian.rm.jpo.core.scenario.sql.ScenarioDeletePersistence")
public class ScenarioDeletePersistence
{
}
