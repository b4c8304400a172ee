/*
 * What a scenario person carries beyond its identity: only a title.
 */
package com.atlassian.rm.jpo.core.scenario.person.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public interface ScenarioPersonDescription
{
    ScenarioField<String> getTitle();
}
