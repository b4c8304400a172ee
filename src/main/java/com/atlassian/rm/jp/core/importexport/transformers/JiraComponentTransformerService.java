/*
 * Carries component references found in saved views between Jira instances by component name. On
 * export, the component ids come only from the saved views and are resolved through
 * ProjectComponentManager into an id-to-name map. On import, each exported name is matched against
 * all components of this instance to build an old-to-new id map, which the saved view import
 * service then applies to every saved view's preferences. Each name with no match is recorded as
 * an audit error, and plans and scenarios are never read or changed here.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.bc.project.component.ProjectComponentManager;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira component data: a component is found again on the target instance by its name.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraComponentTransformerService")
public class JiraComponentTransformerService {

    /**
     * The same summary key labels both export failures and import mismatches in the audit log.
     */
    private static final String COMPONENT_TRANSFORM_ERROR_SUMMARY_KEY =
            "rm.jpo.audit.event.import.transformation.error.component.title";

    private static final Logger log = LoggerFactory.getLogger(JiraComponentTransformerService.class);

    private final ProjectComponentManager projectComponentManager;
    /**
     * The export service lists the component ids that saved views reference; the import service
     * rewrites those preferences with the mapping.
     */
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraComponentTransformerService(final ProjectComponentManager projectComponentManager,
                                           final SavedViewExportTransformerService savedViewExportTransformerService,
                                           final SavedViewImportTransformerService savedViewImportTransformerService,
                                           final ImportExportAuditHelper auditHelper) {
        this.projectComponentManager = projectComponentManager;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Collects the components of the saved views.
     * @param data The export data
     * @return map of component ID to component name
     */
    public Map<Long, String> transformExportData(final CombinedImportExportData data) {
        // Saved views are the only source of component ids; no plan or scenario data is read.
        Set<Long> componentIds = savedViewExportTransformerService.getSavedViewComponents(data.savedViews());

        Map<Long, String> componentNameMap = new HashMap<>();
        // An exception stops the remaining lookups; names found so far are still returned after
        // logging and auditing.
        try {
            for (Long componentId : componentIds) {
                ProjectComponent component = projectComponentManager.getProjectComponent(componentId);
                // An id with no component on this instance is left out with only a debug line, so
                // on import it has no entry in the mapping.
                if (component == null) {
                    log.debug("Could not find component with ID: {}", componentId);
                    continue;
                }
                componentNameMap.put(componentId, component.getName());
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira component data", e);
            auditHelper.logExportObjectError(COMPONENT_TRANSFORM_ERROR_SUMMARY_KEY);
        }
        return componentNameMap;
    }

    /**
     * Finds each exported component on the target instance by its exact name (the first one of that name) and
     * rewrites the saved views.
     * @param data data to transform
     */
    public void transformImportData(final CombinedImportExportData data) {
        // With an absent or empty map, saved views keep their exporting-instance component ids.
        if (data.jira() == null || data.jira().components() == null || data.jira().components().isEmpty()) {
            return;
        }

        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();
        for (Map.Entry<Long, String> entry : data.jira().components().entrySet()) {
            // All components are fetched again for each exported name and compared by exact,
            // case-sensitive name. When components in several projects share a name, the first one
            // findAll returns wins.
            Optional<ProjectComponent> component = projectComponentManager.findAll().stream()
                    .filter(candidate -> candidate.getName().equals(entry.getValue()))
                    .findFirst();
            if (component.isPresent()) {
                oldIdToNewIdMap.put(entry.getKey(), component.get().getId());
            } else {
                // An unmatched name gets no map entry; the audit entry records its name and its
                // old id.
                logComponentTransformationError(entry.getValue(), entry.getKey());
                log.debug("Could not find component with name {} on the target instance.", entry.getValue());
            }
        }

        // The mapping is applied only to saved views; how unmapped ids are treated is left to
        // transformComponentIds.
        if (data.savedViews() != null) {
            for (List<SavedView> savedViewList : data.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    savedView.setPreferences(savedViewImportTransformerService.transformComponentIds(
                            savedView.getPreferences(), oldIdToNewIdMap));
                }
            }
        }
    }

    /**
     * Records the unmatched component's name and its old id as text under the shared summary key.
     */
    private void logComponentTransformationError(final String componentName, final Long componentId) {
        AuditAttribute componentNameAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.component.name", componentName).build();
        AuditAttribute componentIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.component.id", componentId.toString()).build();
        auditHelper.logImportObjectError(COMPONENT_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(componentNameAttribute, componentIdAttribute));
    }
}
