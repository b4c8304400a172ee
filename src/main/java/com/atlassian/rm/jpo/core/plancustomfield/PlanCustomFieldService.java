/*
 * Stores and reads which custom fields each plan shows, using JPO_PLAN_CUSTOM_FIELD through
 * QPlanCustomField's column paths. Writes run inside one DatabaseProvider transaction, so a batch
 * lands as a single unit. Reads run one select and fold the rows into a map keyed by custom field
 * id.
 */
package com.atlassian.rm.jpo.core.plancustomfield;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.plancustomfield.data.PlanCustomFieldBatchOperationRequest;
import com.atlassian.rm.jpo.core.plancustomfield.data.PlanCustomFieldRequest;
import com.querydsl.core.Tuple;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.plancustomfield.schema.QPlanCustomField.PLAN_CUSTOM_FIELD;

/**
 * The Jira custom fields of the plans.
 */
@Component("com.atlassian.rm.jpo.core.plancustomfield.PlanCustomFieldService")
public class PlanCustomFieldService
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public PlanCustomFieldService(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    /**
     * Adds all the fields or, when one fails, none.
     */
    public void addCustomFieldsToPlan(final PlanCustomFieldBatchOperationRequest request) throws Exception
    {
        // All inserts share the transaction's connection. A failure on any row therefore undoes
        // the rows already inserted in this batch.
        databaseProvider.inTransaction(connection -> {
            // Each element carries its own planId, so one batch may add fields to several plans.
            for (final PlanCustomFieldRequest field : request.requests())
            {
                // Inserts without first looking for an existing row for the same plan and field.
                connection.query().insert(PLAN_CUSTOM_FIELD)
                        .set(PLAN_CUSTOM_FIELD.planId(), field.planId())
                        .set(PLAN_CUSTOM_FIELD.customFieldId(), field.customFieldId())
                        .set(PLAN_CUSTOM_FIELD.filteringAllowed(), field.filteringAllowed())
                        .execute();
            }
            // The transaction callback must return a value; nothing uses this result.
            return null;
        });
    }

    /**
     * The plan's custom field ids, each with whether filtering by it is allowed.
     */
    public Map<Long, Boolean> getCustomFields(final long planId) throws Exception
    {
        // There is no ordering clause, so rows arrive in whatever order the database returns them.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(PLAN_CUSTOM_FIELD.customFieldId(), PLAN_CUSTOM_FIELD.filteringAllowed())
                .from(PLAN_CUSTOM_FIELD)
                .where(PLAN_CUSTOM_FIELD.planId().eq(planId))
                .fetch());
        // A LinkedHashMap keeps the fetched row order. If two rows share a custom field id, the
        // later row's flag replaces the earlier one. A plan with no rows yields an empty map.
        final Map<Long, Boolean> fields = new LinkedHashMap<>();
        rows.forEach(row -> fields.put(row.get(PLAN_CUSTOM_FIELD.customFieldId()), row.get(PLAN_CUSTOM_FIELD.filteringAllowed())));
        return fields;
    }
}
