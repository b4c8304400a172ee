/*
 * Checks that only a member of jira-administrators can delete a plan through the public plan
 * management service. One plan is created with a single project issue source, and deletion is
 * tried with no user, with bob, and with admin. The logged-in user is switched on the host's
 * authentication context between attempts. After the delete the plan and its issue sources must be
 * gone, and repeated or unknown deletions must return false.
 */
package com.atlassian.rm.portfolio.publicapi.plan.management;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceType;
import com.atlassian.rm.jpo.core.issuesource.IssueSourceService;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.portfolio.publicapi.interfaces.plan.management.PlanManagementForbiddenException;
import com.atlassian.rm.portfolio.publicapi.interfaces.plan.management.PlanManagementService;
import jirahost.JiraData;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlanManagementServiceImplTest
{
    /**
     * admin is in jira-administrators; bob is in no group.
     */
    private static final String JIRA = "{\"users\":[{\"name\":\"admin\"},{\"name\":\"bob\"}],"
            + "\"groups\":{\"jira-administrators\":[\"admin\"]}}";

    @Test
    void onlyAJiraAdministratorDeletesAPlanWithWhatBelongsToIt() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA))
        {
            final PlanService plans = host.context().getBean(PlanService.class);
            final PlanManagementService management = host.context().getBean(PlanManagementService.class);
            final JiraAuthenticationContext authentication = host.context().getBean(JiraAuthenticationContext.class);
            final JiraData jiraData = host.context().getBean(JiraData.class);
            final long planId = plans.createPlan(CreatePlanRequestBuilder.builder().setTitle("Plan")
                    .setSourceDescriptions(Map.of(1L, new IssueSource(1, IssueSourceType.Project, "10000"))).build());

            // No user has been logged in yet, and that attempt is refused as well.
            assertThrows(PlanManagementForbiddenException.class, () -> management.deletePlan(planId));
            authentication.setLoggedInUser(jiraData.user("bob").orElseThrow());
            assertThrows(PlanManagementForbiddenException.class, () -> management.deletePlan(planId));
            // The refused attempts left the plan in place.
            assertTrue(plans.exists(planId));

            authentication.setLoggedInUser(jiraData.user("admin").orElseThrow());
            assertTrue(management.deletePlan(planId));
            assertFalse(plans.exists(planId));
            // The plan's issue sources are removed with it.
            assertEquals(0, host.context().getBean(IssueSourceService.class).getIssueSourcesByPlanId(planId).size());
            // Deleting the same plan again, or an id that never existed, returns false instead of
            // throwing.
            assertFalse(management.deletePlan(planId));
            assertFalse(management.deletePlan(4711));
        }
    }
}
