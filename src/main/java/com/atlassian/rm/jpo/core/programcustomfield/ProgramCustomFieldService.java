/*
 * Stores and reads the custom field ids linked to a program, in JPO_PROGRAM_CUSTOM_FIELD. A batch
 * insert runs in one DatabaseProvider transaction, so it lands as a single unit. The read returns
 * the ids of one program as a set.
 */
package com.atlassian.rm.jpo.core.programcustomfield;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.programcustomfield.data.ProgramCustomFieldBatchOperationRequest;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.programcustomfield.schema.QProgramCustomField.PROGRAM_CUSTOM_FIELD;

/**
 * The Jira custom fields of the programs.
 */
@Component("com.atlassian.rm.jpo.core.programcustomfield.ProgramCustomFieldService")
public class ProgramCustomFieldService
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public ProgramCustomFieldService(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    /**
     * Adds all the fields or, when one fails, none.
     */
    public void addCustomFieldsToProgram(final ProgramCustomFieldBatchOperationRequest request) throws Exception
    {
        // Every insert shares the transaction's connection, so a failed row undoes the ones before
        // it in the batch.
        databaseProvider.inTransaction(connection -> {
            // The ids come from a Set, so an id appears at most once per batch. Rows left by
            // earlier batches are not checked before inserting.
            for (final Long customFieldId : request.customFieldIds())
            {
                connection.query().insert(PROGRAM_CUSTOM_FIELD)
                        .set(PROGRAM_CUSTOM_FIELD.programId(), request.programId())
                        .set(PROGRAM_CUSTOM_FIELD.customFieldId(), customFieldId)
                        .execute();
            }
            // The transaction callback must return a value; nothing uses this result.
            return null;
        });
    }

    public Set<Long> getCustomFieldIds(final long programId) throws Exception
    {
        // The result is a HashSet, so it has no order and drops repeated ids. It is empty when the
        // program has no rows.
        return new HashSet<>(databaseProvider.run(connection -> connection.query()
                .select(PROGRAM_CUSTOM_FIELD.customFieldId())
                .from(PROGRAM_CUSTOM_FIELD)
                .where(PROGRAM_CUSTOM_FIELD.programId().eq(programId))
                .fetch()));
    }
}
