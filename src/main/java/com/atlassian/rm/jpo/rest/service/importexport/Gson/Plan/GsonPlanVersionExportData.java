/*
 * Converts the list of plan versions to and from a serializable list, one GsonPlanVersion per
 * PlanVersion, keeping the order.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Plan;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.PlanVersionExportData;
import com.atlassian.rm.jpo.core.version.data.PlanVersion;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Optional;

public class GsonPlanVersionExportData implements GsonEntity
{
    @Expose
    private List<GsonPlanVersion> planVersions;

    public GsonPlanVersionExportData(final PlanVersionExportData data)
    {
        this.planVersions = data.planVersions().stream().map(GsonPlanVersion::new).toList();
    }

    public PlanVersionExportData toPlanVersionExportData()
    {
        return new PlanVersionExportData(planVersions.stream().map(GsonPlanVersion::toPlanVersion).toList());
    }

    /**
     * The optional cross-project version id is stored as a nullable Long. An empty Optional is
     * written as null and read back as Optional.empty(), so the value survives the round trip; for
     * example, Optional.of(7L) becomes 7 and comes back as Optional.of(7L).
     */
    private static class GsonPlanVersion implements GsonEntity
    {
        @Expose
        private long planId;
        @Expose
        private long versionId;
        @Expose
        private Long xProjectVersionId;

        GsonPlanVersion(final PlanVersion planVersion)
        {
            this.planId = planVersion.getPlanId();
            this.versionId = planVersion.getVersionId();
            this.xProjectVersionId = planVersion.getXProjectVersionId().orElse(null);
        }

        PlanVersion toPlanVersion()
        {
            return new PlanVersion(planId, versionId, Optional.ofNullable(xProjectVersionId));
        }
    }
}
