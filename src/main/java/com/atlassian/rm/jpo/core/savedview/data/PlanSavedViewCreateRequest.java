/*
 * Input for SavedViewService.createSavedView. An empty createdBy is stored as NULL in both the
 * creator and the last-modifier columns.
 */
package com.atlassian.rm.jpo.core.savedview.data;

import java.util.Optional;

public record PlanSavedViewCreateRequest(long planId,
                                         String name,
                                         String preferences,
                                         boolean isDefault,
                                         Optional<String> createdBy)
{
}
