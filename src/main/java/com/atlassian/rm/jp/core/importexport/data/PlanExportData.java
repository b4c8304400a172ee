package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.core.plan.data.DeepPlan;

import java.util.List;
import java.util.Map;

/**
 * The plans, and the permissions of each keyed by plan id.
 */
public record PlanExportData(List<DeepPlan> plans, Map<Long, List<PermissionData>> planPermissions)
{
}
