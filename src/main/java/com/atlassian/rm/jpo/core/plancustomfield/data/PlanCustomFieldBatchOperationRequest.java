/*
 * Groups field requests so they are inserted in one transaction. Each element names its own plan.
 */
package com.atlassian.rm.jpo.core.plancustomfield.data;

import java.util.List;

public record PlanCustomFieldBatchOperationRequest(List<PlanCustomFieldRequest> requests)
{
}
