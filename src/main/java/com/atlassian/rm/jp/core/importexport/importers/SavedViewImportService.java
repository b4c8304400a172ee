/*
 * Recreates exported saved views on plans that have already been imported. The input is grouped by
 * source plan id, and each group is attached to that plan's new id from planIdMapping. Before a
 * create request goes to SavedViewService, each view's preferences string is rewritten by
 * SavedViewImportTransformerService using the team, cross-project release and issue source id
 * mappings, so those mappings must already be filled. A failing view is audited and logged, and
 * the remaining views continue.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.transformers.SavedViewImportTransformerService;
import com.atlassian.rm.jpo.core.savedview.SavedViewService;
import com.atlassian.rm.jpo.core.savedview.data.PlanSavedViewCreateRequest;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jp.core.importexport.importers.SavedViewImportService")
public class SavedViewImportService
{
    private static final Logger LOGGER = LoggerFactory.getLogger( SavedViewImportService.class );

    /**
     * This audit summary key is used for every failed saved view.
     */
    private static final String SAVED_VIEW_IMPORT_ERROR_KEY = "rm.jpo.audit.event.import.error.portfolio.savedviews.title";

    private final SavedViewService savedViewService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public SavedViewImportService( final SavedViewService savedViewService,
                                   final SavedViewImportTransformerService savedViewImportTransformerService,
                                   final ImportExportAuditHelper auditHelper )
    {
        this.savedViewService = savedViewService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Nothing is returned and no id mapping is written for the created views.
     */
    public void importData(
                    final Map<Long, List<SavedView>> savedViews,
                    final Map<Long, Long> planIdMapping,
                    final Map<Long, Long> teamIdMapping,
                    final Map<Long, Long> crossProjectReleaseIdMapping,
                    final Map<Long, Long> issueSourceIdMapping )
    {
        // A null or empty map imports nothing.
        if ( savedViews == null || savedViews.isEmpty() ) return;

        for ( Map.Entry<Long, List<SavedView>> entry : savedViews.entrySet() )
        {
            final Long oldPlanId = entry.getKey();
            // Plans missing from the mapping skip all their views with only a debug log and no
            // audit event, unlike failures of individual views.
            final Long newPlanId = planIdMapping.get( oldPlanId );
            if ( newPlanId == null )
            {
                LOGGER.debug( "Skipping saved views for plan {} as it was not imported", oldPlanId );
                continue;
            }

            for ( SavedView savedView : entry.getValue() )
            {
                try
                {
                    // The transformer receives the three id mappings so that ids inside the stored
                    // preferences can be rewritten to their new values. An exception here is
                    // handled by the per-view catch.
                    String transformedPreferences = savedViewImportTransformerService.transformARJPreferences(
                                savedView.getPreferences(),
                                teamIdMapping,
                                crossProjectReleaseIdMapping,
                                issueSourceIdMapping );

                    // Name, default flag and creator are copied from the source view. Only the
                    // plan id and the preferences are replaced.
                    final PlanSavedViewCreateRequest createRequest = new PlanSavedViewCreateRequest(
                                newPlanId,
                                savedView.getName(),
                                transformedPreferences,
                                savedView.isDefault(),
                                savedView.getCreatedBy() );

                    savedViewService.createSavedView( createRequest );
                }
                catch ( Exception e )
                {
                    // The audit event uses the source plan id, not the new one, so it can be
                    // matched against the export.
                    logSavedViewImportError( savedView.getName(), oldPlanId );
                    LOGGER.error( "Error while importing saved view '{}' for plan {}",
                                savedView.getName(), oldPlanId, e );
                }
            }
        }
    }

    /**
     * Builds name and source-plan-id attributes for the saved view failure event.
     */
    private void logSavedViewImportError( final String savedViewName, final Long planId ) {
        final AuditAttribute savedViewNameAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.savedview.name", savedViewName ).build();
        final AuditAttribute planIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.plan.id", planId.toString() ).build();
        auditHelper.logImportObjectError(SAVED_VIEW_IMPORT_ERROR_KEY,
                List.of( savedViewNameAttribute, planIdAttribute ) );
    }
}
