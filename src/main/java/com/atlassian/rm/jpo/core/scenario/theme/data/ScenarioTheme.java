/*
 * A scenario entity whose only extra member is its theme description.
 */
package com.atlassian.rm.jpo.core.scenario.theme.data;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;

public interface ScenarioTheme extends ScenarioEntity
{
    ScenarioThemeDescription getDescription();
}
