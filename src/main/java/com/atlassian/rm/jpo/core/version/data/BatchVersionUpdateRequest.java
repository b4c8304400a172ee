/*
 * Groups several description-and-keys updates for one scenario, applied in list order.
 */
package com.atlassian.rm.jpo.core.version.data;

import com.atlassian.rm.jpo.basics.scenario.Scenario;

import java.util.List;

public record BatchVersionUpdateRequest(Scenario scenario, List<BatchVersionUpdateDescription> updates)
{
}
