package com.atlassian.rm.portfolio.publicapi.interfaces.plan.management;

/**
 * Plan management offered to other plug-ins.
 */
public interface PlanManagementService
{
    /**
     * Deletes the plan; false when there is no such plan. Only Jira administrators may.
     *
     * @throws PlanManagementForbiddenException when the current user is not a Jira administrator
     */
    boolean deletePlan(long planId);
}
