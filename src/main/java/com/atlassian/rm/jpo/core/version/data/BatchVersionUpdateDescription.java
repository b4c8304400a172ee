/*
 * One description to apply to each of the listed version item keys.
 */
package com.atlassian.rm.jpo.core.version.data;

import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionDescription;

import java.util.List;

public record BatchVersionUpdateDescription(ScenarioVersionDescription description, List<String> itemKeys)
{
}
