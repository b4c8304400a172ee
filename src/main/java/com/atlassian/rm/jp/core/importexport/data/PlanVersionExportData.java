/*
 * Export section holding the versions of all exported plans as one flat list.
 */
package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.core.version.data.PlanVersion;

import java.util.List;

public record PlanVersionExportData(List<PlanVersion> planVersions)
{
}
