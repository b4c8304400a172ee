/*
 * The one value every cross-project version description provides, which is its name.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public interface ScenarioXProjectVersionDescription
{
    ScenarioField<String> getName();
}
