/*
 * Exports the scenarios of every plan as a list of lists, one inner list per plan. On import, each
 * inner list becomes an insertion-ordered set; a scenario that fails to convert is logged and left
 * out, and the other scenarios are kept.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.ScenarioExportData;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.google.gson.annotations.Expose;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The scenarios of every exported plan, one list per plan. A scenario that does not convert back is
 * logged and left out.
 */
public class GsonScenarioExportData implements GsonEntity
{
    private static final Logger LOG = LoggerFactory.getLogger(GsonScenarioExportData.class);

    @Expose
    private List<List<GsonDeepScenario>> scenarios;

    public GsonScenarioExportData(final ScenarioExportData data)
    {
        // The outer order is kept, and each inner collection is written as a list in its iteration
        // order.
        this.scenarios = data.scenarios().stream().map(set -> set.stream().map(GsonDeepScenario::new).toList()).toList();
    }

    public ScenarioExportData toScenarioExportData(final CustomFieldValueTransformer customFieldValueTransformer)
    {
        return new ScenarioExportData(scenarios.stream().map(list -> {
            // LinkedHashSet keeps the file order and drops any scenario equal to one already
            // added.
            final Set<DeepScenario> set = new LinkedHashSet<>();
            // Failed conversions come back as null and are filtered out before they reach the set.
            list.stream().map(scenario -> toDeepScenario(scenario, customFieldValueTransformer)).filter(Objects::nonNull).forEach(set::add);
            return set;
        }).toList());
    }

    private static DeepScenario toDeepScenario(final GsonDeepScenario scenario, final CustomFieldValueTransformer transformer)
    {
        try
        {
            return scenario.toDeepScenario(transformer);
        }
        catch (Exception e)
        {
            // Any exception, checked or not, is logged with the scenario id, and null marks the
            // scenario as skipped.
            LOG.error("Scenario {} could not be read. Skipping", scenario.getScenarioId(), e);
            return null;
        }
    }
}
