/*
 * Creates and lists a plan's saved views in JPO_SAVED_VIEW. Creating is a single insert that
 * returns the generated id. Listing maps each row to a SavedView, which turns the nullable
 * user-key columns into Optionals.
 */
package com.atlassian.rm.jpo.core.savedview;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.savedview.data.PlanSavedViewCreateRequest;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.querydsl.core.Tuple;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.savedview.schema.QSavedView.SAVED_VIEW;

/**
 * The saved views of the plans. A new view is last modified by its creator.
 */
@Component("com.atlassian.rm.jpo.core.savedview.SavedViewService")
public class SavedViewService
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public SavedViewService(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    public long createSavedView(final PlanSavedViewCreateRequest request) throws Exception
    {
        // A single insert needs no transaction, so it uses run. executeWithKey returns the
        // generated view id as a long.
        return databaseProvider.run(connection -> databaseProvider.executeWithKey(connection, connection.query()
                .insert(SAVED_VIEW)
                .set(SAVED_VIEW.planId(), request.planId())
                .set(SAVED_VIEW.name(), request.name())
                .set(SAVED_VIEW.preferences(), request.preferences())
                .set(SAVED_VIEW.isDefault(), request.isDefault())
                .set(SAVED_VIEW.createdBy(), request.createdBy().orElse(null))
                .set(SAVED_VIEW.lastModifiedBy(), request.createdBy().orElse(null)), long.class));
    }

    public List<SavedView> getSavedViews(final long planId) throws Exception
    {
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(SAVED_VIEW.id(), SAVED_VIEW.name(), SAVED_VIEW.preferences(), SAVED_VIEW.isDefault(),
                        SAVED_VIEW.createdBy(), SAVED_VIEW.lastModifiedBy())
                .from(SAVED_VIEW)
                .where(SAVED_VIEW.planId().eq(planId))
                .orderBy(SAVED_VIEW.id().asc())
                .fetch());
        // NULL creator and modifier columns pass into SavedView as null, and its getters wrap them
        // as empty Optionals. A plan with no views yields an empty list.
        return rows.stream()
                .map(row -> new SavedView(row.get(SAVED_VIEW.id()), row.get(SAVED_VIEW.name()),
                        row.get(SAVED_VIEW.preferences()), row.get(SAVED_VIEW.isDefault()),
                        row.get(SAVED_VIEW.createdBy()), row.get(SAVED_VIEW.lastModifiedBy())))
                .toList();
    }
}
