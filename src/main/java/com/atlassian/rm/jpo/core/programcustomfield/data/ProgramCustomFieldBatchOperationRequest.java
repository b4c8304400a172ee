package com.atlassian.rm.jpo.core.programcustomfield.data;

import java.util.Set;

/**
 * Jira custom fields to show in a program.
 */
public record ProgramCustomFieldBatchOperationRequest(long programId, Set<Long> customFieldIds)
{
}
