package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;

import java.util.List;
import java.util.Set;

/**
 * The scenarios of every exported plan, one set per plan.
 */
public record ScenarioExportData(List<Set<DeepScenario>> scenarios)
{
}
