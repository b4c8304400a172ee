package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceType;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.env.filters.EnvironmentFilterService;
import com.atlassian.rm.jpo.env.filters.JiraFilter;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira Filter data.
 */
@Component(value = "com.atlassian.rm.jp.core.importexport.transformers.JiraFilterTransformerService")
public class JiraFilterTransformerService {

    private static final String FILTER_TRANSFORM_ERROR_SUMMARY_KEY = "rm.jpo.audit.event.import.transformation.error.filter.title";

    private static final Logger log = LoggerFactory.getLogger(JiraFilterTransformerService.class);

    private final EnvironmentFilterService filterService;

    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraFilterTransformerService(EnvironmentFilterService filterService, ImportExportAuditHelper auditHelper) {
        this.filterService = filterService;
        this.auditHelper = auditHelper;
    }


    /**
     * Finds all Jira Filter IDs from source plan issue sources and gets their names.
     * @param data The export data
     * @return map of filter ID to filter name
     */
    public Map<Long, String> transformExportData(CombinedImportExportData data) {
        // get all Jira Filter IDs from source plan issue sources
        Set<Long> filterIds = new HashSet<>();

        // Issue sources of each plan are not null-checked, only the plan container is.
        if (data.plans() == null || data.plans().plans() == null) {
            return Collections.emptyMap();
        }

        for (DeepPlan plan : data.plans().plans()) {
            for (IssueSource issueSource : plan.getIssueSources()) {
                if (issueSource.getType() == IssueSourceType.Filter) {
                    // Parsing sits outside the try below, so a non-numeric filter value throws to
                    // the caller without an audit entry. The set means each filter is looked up
                    // once, even if several plans use it.
                    filterIds.add(Long.parseLong(issueSource.getValue()));
                }
            }
        }

        // get the names of the Jira Filters
        Map<Long, String> filterNameMap = new HashMap<>();
        // Each lookup has its own try, so a failing one skips only its filter. The audit entry does
        // not say which filter failed.
        for (Long filterId : filterIds) {
            try {
                Optional<JiraFilter> filter = filterService.getFilterWithoutPermissionCheck(filterId);
                // A missing filter is only logged, not audited. Plans referencing it export with
                // no name, so the import can never remap them.
                if (filter.isEmpty()) {
                    log.error("Jira Filter with ID {} not found", filterId);
                    continue;
                }
                filterNameMap.put(filter.get().getId(), filter.get().getName());
            } catch (Exception e) {
                log.error("Error while exporting Jira filter data", e);
                logFilterExportTransformationError();
            }
        }

        return filterNameMap;
    }


    /**
     * Finds all filters provided in the jira data and determines what the new IDs are in the target instance
     * and updates the plans' issue sources accordingly.
     *
     * If it cannot find the filter by name on the target instance, it will be logged and the filter is excluded.
     * @param combinedImportExportData data to transform
     */
    public void transformImportData(CombinedImportExportData combinedImportExportData) {
        // With no filter names in the data, no filter is matched, so every filter issue source is
        // removed below rather than kept with a source-instance ID.
        Map<Long, String> oldIdToNameMap = combinedImportExportData.jira() == null || combinedImportExportData.jira().filters() == null
                ? Map.of() : combinedImportExportData.jira().filters();

        // Maps old filter ID to new filter ID
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();
        for (long filterId : oldIdToNameMap.keySet()) {
            String filterName = oldIdToNameMap.get(filterId);
            // The name is the only link between instances. If several filters share the exact
            // name, the first one the service returns wins, with no audit entry.
            List<JiraFilter> filters = filterService.findFilters(Optional.of(filterName));

            // Match on exact name
            // ~ will still return partial matching
            Optional<JiraFilter> exactMatch = filters.stream()
                    .filter(filter -> filter.getName().equals(filterName))
                    .findFirst();

            // the Jira Filter is found
            if (exactMatch.isPresent()) {
                // update map
                oldIdToNewIdMap.put(filterId, exactMatch.get().getId());
            } else {
                // Every filter issue source pointing at this ID is dropped in the loop below.
                logFilterTransformationError(filterName, filterId);
                log.debug("Could not find filter with name {} on the target instance.", filterName);
            }
        }

        // update all filter IDs in all issue sources
        // or remove the entire issue source if the filter is not found
        if (combinedImportExportData.plans() == null || combinedImportExportData.plans().plans() == null) {
            return;
        }
        for (DeepPlan plan : combinedImportExportData.plans().plans()) {
            // The rebuilt list keeps the original order of the sources that are kept.
            List<IssueSource> newIssueSources = new ArrayList<>();
            for (IssueSource issueSource : plan.getIssueSources()) {
                if (issueSource.getType() != IssueSourceType.Filter) {
                    newIssueSources.add(issueSource);
                    continue;
                }

                // This parse is not caught, so a malformed value aborts the whole import
                // transformation.
                Long oldFilterId = Long.parseLong(issueSource.getValue());
                Long newFilterId = oldIdToNewIdMap.get(oldFilterId);
                if (newFilterId != null) {
                    // The issue source object is changed in place before it is re-added.
                    issueSource.setValue(String.valueOf(newFilterId));
                    newIssueSources.add(issueSource);
                } else {
                    // we cannot find the new filter
                    // therefore we remove the entire issue source as we cant identify it
                    log.debug("Could not find new filter ID for old filter ID {} in issue source {}. Removing issue source.",
                            oldFilterId, issueSource.getId());
                }
            }
            plan.setIssueSources(ImmutableList.copyOf(newIssueSources));
        }
    }


    /**
     * Logs a filter transformation error.
     * @param filterName of the filter
     * @param filterId of the filter
     */
    public void logFilterTransformationError(String filterName, Long filterId) {
        AuditAttribute filterNameAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.filter.name", filterName).build();

        AuditAttribute filterIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.filter.id", filterId.toString()).build();

        auditHelper.logImportObjectError(FILTER_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(filterNameAttribute, filterIdAttribute));
    }


    /**
     * Logs a filter export error.
     */
    private void logFilterExportTransformationError() {
        // Only the summary key is recorded, without attributes.
        auditHelper.logExportObjectError(FILTER_TRANSFORM_ERROR_SUMMARY_KEY);
    }
}
