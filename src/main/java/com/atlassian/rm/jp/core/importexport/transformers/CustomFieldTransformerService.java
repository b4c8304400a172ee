/*
 * Carries custom field references between Jira instances by name. On export, custom field ids are
 * gathered from plan custom fields, program custom fields, scenario issue values and saved views
 * into one set, and each id is resolved through CustomFieldManager into an id-to-name map that
 * travels in the Jira section. On import, that map is read back, each name is looked up on this
 * instance to build an old-to-new id map, and the plan, program, scenario and saved view data are
 * rewritten in place with it. References to a field with no match are dropped, and each such name
 * is recorded as an audit error.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.CustomFieldExportData;
import com.atlassian.rm.jp.core.importexport.data.PlanCustomFieldData;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.customfield.data.ScenarioIssueCustomField;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira custom field data: a custom field is found again on the target instance by its name.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.CustomFieldTransformerService")
public class CustomFieldTransformerService {

    /**
     * The same summary key labels both export failures and import mismatches in the audit log.
     */
    private static final String CUSTOM_FIELD_TRANSFORM_ERROR_SUMMARY_KEY =
            "rm.jpo.audit.event.import.transformation.error.custom.field.title";

    private static final Logger log = LoggerFactory.getLogger(CustomFieldTransformerService.class);

    /**
     * Looked up by id on export and by name on import.
     */
    private final CustomFieldManager customFieldManager;
    /**
     * Supplies the custom field ids that saved views reference on export; its import counterpart
     * below rewrites saved view preferences with the id mapping.
     */
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public CustomFieldTransformerService(final CustomFieldManager customFieldManager,
                                         final SavedViewExportTransformerService savedViewExportTransformerService,
                                         final SavedViewImportTransformerService savedViewImportTransformerService,
                                         final ImportExportAuditHelper auditHelper) {
        this.customFieldManager = customFieldManager;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Collects the custom fields of the plans and programs, of the scenario issues and of the saved views.
     * @param data The export data
     * @return map of custom field ID to custom field name
     */
    public Map<Long, String> transformExportData(final CombinedImportExportData data) {
        // A set, so an id referenced by several plans, issues or views is looked up only once.
        Set<Long> customFieldIds = new HashSet<>();

        CustomFieldExportData customFieldData = data.customFieldData();
        // Plan custom fields hold PlanCustomFieldData objects whose ids must be read out, while
        // program custom fields already hold plain ids and are added whole.
        if (customFieldData != null && customFieldData.getPlanCustomFields() != null) {
            customFieldData.getPlanCustomFields().values()
                    .forEach(fields -> fields.forEach(field -> customFieldIds.add(field.getId())));
        }
        if (customFieldData != null && customFieldData.getProgramCustomFields() != null) {
            customFieldData.getProgramCustomFields().values().forEach(customFieldIds::addAll);
        }

        // Every scenario issue contributes the keys of its description's custom field value map,
        // which are custom field ids.
        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        customFieldIds.addAll(issue.getDescription().getCustomFields().keySet());
                    }
                }
            }
        }

        customFieldIds.addAll(savedViewExportTransformerService.getSavedViewCustomFieldIds(data.savedViews()));

        Map<Long, String> customFieldNameMap = new HashMap<>();
        // One try around the whole loop: an exception stops the remaining lookups, and the names
        // put so far are still returned after the failure is logged and audited, so the export
        // carries on with a partial map.
        try {
            for (Long customFieldId : customFieldIds) {
                CustomField customField = customFieldManager.getCustomFieldObject(customFieldId);
                // An id with no field on this instance is left out of the map with only a debug
                // line and no audit entry, so on import its references find no mapping and are
                // dropped.
                if (customField == null) {
                    log.debug("Could not find custom field with ID: {}", customFieldId);
                    continue;
                }
                customFieldNameMap.put(customFieldId, customField.getName());
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira custom field data", e);
            auditHelper.logExportObjectError(CUSTOM_FIELD_TRANSFORM_ERROR_SUMMARY_KEY);
        }
        return customFieldNameMap;
    }

    /**
     * Finds each exported custom field on the target instance by its name and rewrites the plan and program
     * custom fields and the custom field values of scenario issues (those of an unmatched field are removed), and
     * the saved views.
     * @param data data to transform
     */
    public void transformImportData(final CombinedImportExportData data) {
        // With an absent or empty map the method returns before touching anything, so every
        // reference keeps its exporting-instance id.
        if (data.jira() == null || data.jira().customFields() == null || data.jira().customFields().isEmpty()) {
            return;
        }

        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();
        for (Map.Entry<Long, String> entry : data.jira().customFields().entrySet()) {
            // A name can match several fields; the first one the manager returns wins. Matching is
            // done only by name, so the field type is not compared.
            Optional<CustomField> customField =
                    customFieldManager.getCustomFieldObjectsByName(entry.getValue()).stream().findFirst();
            if (customField.isPresent()) {
                oldIdToNewIdMap.put(entry.getKey(), customField.get().getIdAsLong());
            } else {
                // An unmatched name gets no map entry; the audit entry records its name and its
                // old id.
                logCustomFieldTransformationError(entry.getValue(), entry.getKey());
                log.debug("Could not find custom field with name {} on the target instance.", entry.getValue());
            }
        }

        CustomFieldExportData customFieldData = data.customFieldData();
        if (customFieldData != null && customFieldData.getPlanCustomFields() != null) {
            for (List<PlanCustomFieldData> fields : customFieldData.getPlanCustomFields().values()) {
                // Removal must come before the remap, because get on an unmapped id would return
                // null. Example: map {10→110} and list ids [10, 20] leave one field whose id is
                // now 110.
                fields.removeIf(field -> !oldIdToNewIdMap.containsKey(field.getId()));
                fields.forEach(field -> field.setId(oldIdToNewIdMap.get(field.getId())));
            }
        }
        if (customFieldData != null && customFieldData.getProgramCustomFields() != null) {
            // Each program's ids are replaced with a new set holding only the mapped ids; ids with
            // no match are filtered out.
            customFieldData.getProgramCustomFields().replaceAll((programId, customFieldIds) -> customFieldIds.stream()
                    .filter(oldIdToNewIdMap::containsKey)
                    .map(oldIdToNewIdMap::get)
                    .collect(Collectors.toSet()));
        }

        if (data.scenarios() != null && data.scenarios().scenarios() != null) {
            for (Set<DeepScenario> scenarios : data.scenarios().scenarios()) {
                for (DeepScenario scenario : scenarios) {
                    for (ScenarioIssue issue : scenario.getIssues()) {
                        Map<Long, ScenarioField<ScenarioIssueCustomField>> values = issue.getDescription().getCustomFields();
                        // The values are copied, the map is cleared and then refilled, because
                        // rewriting keys in place could let one new id overwrite another old
                        // entry. Example: values {10: a, 20: b} with map {10→20, 20→30} become
                        // {20: a, 30: b}, where in-place puts could overwrite b.
                        Map<Long, ScenarioField<ScenarioIssueCustomField>> oldValues = new HashMap<>(values);
                        values.clear();
                        oldValues.forEach((oldId, value) -> {
                            if (oldIdToNewIdMap.containsKey(oldId)) {
                                values.put(oldIdToNewIdMap.get(oldId), value);
                            }
                        });
                    }
                }
            }
        }

        // How saved view preferences treat ids with no mapping is left to transformCustomFieldIds;
        // the returned preferences replace the old ones.
        if (data.savedViews() != null) {
            for (List<SavedView> savedViewList : data.savedViews().values()) {
                for (SavedView savedView : savedViewList) {
                    savedView.setPreferences(savedViewImportTransformerService.transformCustomFieldIds(
                            savedView.getPreferences(), oldIdToNewIdMap));
                }
            }
        }
    }

    /**
     * Records the unmatched field's name and its old id as text, both under the shared summary
     * key.
     */
    private void logCustomFieldTransformationError(final String customFieldName, final Long customFieldId) {
        AuditAttribute customFieldNameAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.custom.field.name", customFieldName).build();
        AuditAttribute customFieldIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.custom.field.id", customFieldId.toString()).build();
        auditHelper.logImportObjectError(CUSTOM_FIELD_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(customFieldNameAttribute, customFieldIdAttribute));
    }
}
