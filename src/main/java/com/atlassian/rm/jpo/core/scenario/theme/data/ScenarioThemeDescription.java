/*
 * A theme's editable values, which consist of its title alone.
 */
package com.atlassian.rm.jpo.core.scenario.theme.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

public interface ScenarioThemeDescription
{
    ScenarioField<String> getTitle();
}
