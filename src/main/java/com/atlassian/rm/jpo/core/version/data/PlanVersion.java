/*
 * Created by VersionService.getPlanVersions, one per row. The plan and cross-project ids are
 * fixed, while the version id can be replaced through setVersionId.
 */
package com.atlassian.rm.jpo.core.version.data;

import java.util.Optional;

/**
 * A Jira version that belongs to a plan, with the cross-project version it is part of, if any.
 */
public class PlanVersion
{
    private final long planId;
    private long versionId;
    /**
     * Empty when the stored cross-project column is NULL, as getPlanVersions reads it.
     */
    private final Optional<Long> xProjectVersionId;

    public PlanVersion(final long planId, final long versionId, final Optional<Long> xProjectVersionId)
    {
        this.planId = planId;
        this.versionId = versionId;
        this.xProjectVersionId = xProjectVersionId;
    }

    public long getPlanId()
    {
        return planId;
    }

    public long getVersionId()
    {
        return versionId;
    }

    public void setVersionId(final long versionId)
    {
        this.versionId = versionId;
    }

    public Optional<Long> getXProjectVersionId()
    {
        return xProjectVersionId;
    }
}
