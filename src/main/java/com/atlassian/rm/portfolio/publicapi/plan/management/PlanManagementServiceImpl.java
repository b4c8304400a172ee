/*
 * Deletes a plan on behalf of a caller, but only after a global administrator check. Deletion
 * first asks the plan service whether the plan exists, and then asks it to delete the plan.
 */
package com.atlassian.rm.portfolio.publicapi.plan.management;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.common.env.permissions.EnvironmentGlobalPermissionsService;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.portfolio.publicapi.interfaces.plan.management.PlanManagementException;
import com.atlassian.rm.portfolio.publicapi.interfaces.plan.management.PlanManagementForbiddenException;
import com.atlassian.rm.portfolio.publicapi.interfaces.plan.management.PlanManagementService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation of {@link PlanManagementService} that wraps the JPO plan service and enforces authorization.
 */
@Component("com.atlassian.rm.portfolio.publicapi.plan.management.PlanManagementServiceImpl")
@ExportAsService(PlanManagementService.class)
public class PlanManagementServiceImpl implements PlanManagementService
{
    private static final Logger LOG = LoggerFactory.getLogger(PlanManagementServiceImpl.class);

    private final PlanService planService;
    private final EnvironmentGlobalPermissionsService globalPermissionsService;

    /**
     * Creates a new implementation instance.
     *
     * @param planService delegate for plan operations
     * @param globalPermissionsService permissions helper used for authorization checks
     */
    @Autowired
    public PlanManagementServiceImpl(
            final PlanService planService,
            final EnvironmentGlobalPermissionsService globalPermissionsService)
    {
        this.planService = planService;
        this.globalPermissionsService = globalPermissionsService;
    }

    @Override
    public boolean deletePlan(final long planId)
    {
        // The check runs outside the try block, so PlanManagementForbiddenException reaches the
        // caller unwrapped and is not turned into a PlanManagementException.
        authorizeOrThrow();
        try
        {
            // A missing plan returns false without calling deletePlan. An existing plan returns
            // whatever the delegate returns.
            if (!planService.exists(planId))
            {
                LOG.debug("Plan with planId={} does not exist, nothing to delete", planId);
                return false;
            }
            return planService.deletePlan(planId);
        }
        catch (Exception e)
        {
            throw new PlanManagementException("Failed to delete plan with planId=" + planId, e);
        }
    }

    /**
     * Returns normally for an administrator. For anyone else it logs a warning and throws, so
     * callers need no return value to test.
     */
    private void authorizeOrThrow()
    {
        if (globalPermissionsService.isCurrentUserAdmin())
        {
            return;
        }

        LOG.warn("Current user is not authorized to manage plans");
        throw new PlanManagementForbiddenException("Not authorized to manage plans. Only Jira global administrators may delete plans.");
    }
}
