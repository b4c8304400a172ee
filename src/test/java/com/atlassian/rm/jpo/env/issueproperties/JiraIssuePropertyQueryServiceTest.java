/*
 * Checks, against a test Jira host seeded from JSON, that the issue property query service reads
 * stored properties back as maps keyed by issue id. It also checks that values written through the
 * environment property service show up in later queries. Both services come from the same host
 * context, so writes by one are read by the other.
 */
package com.atlassian.rm.jpo.env.issueproperties;

import com.atlassian.rm.common.env.issues.CollectionIssueProperty;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JiraIssuePropertyQueryServiceTest
{
    /**
     * Issue 1's team id is stored as the text "null" and issue 3 has no properties at all; issue 2
     * holds a list-shaped value for the collection property.
     */
    private static final String JIRA_DATA = """
            {"issues": [{"id": 1, "projectId": 10, "summary": "a"}, {"id": 2, "projectId": 10, "summary": "b"},
                        {"id": 3, "projectId": 10, "summary": "c"}],
             "issueProperties": {"1": {"jpo-parent-id": "3", "jpo-team-id": "null"},
                                 "2": {"jpo-team-id": "7", "jpo-exclude-from-plan": "[4, 5]"}}}""";

    @Test
    void findsTheIssuesHoldingAPropertyValueAndSetsValues() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final JiraIssuePropertyQueryService query = host.context().getBean(JiraIssuePropertyQueryService.class);
            final EnvironmentIssuePropertyService properties = host.context().getBean(EnvironmentIssuePropertyService.class);

            assertEquals(Map.of(1L, 3L), query.findIssuesWithPropertyValue(IssueProperty.PARENT_ID));
            // Issue 1 is absent here: its stored "null" team id does not count as a value.
            assertEquals(Map.of(2L, 7L), query.findIssuesWithPropertyValue(IssueProperty.TEAM_ID));
            assertEquals(Map.of(2L, Set.of(4L, 5L)), query.findIssuesWithCollectionPropertyValue(CollectionIssueProperty.EXCLUDE_FROM_PLAN));

            // Issue 3 gains a team id and issue 2's 7 is replaced by 9, which gives the map
            // asserted below.
            properties.set(3, 8, IssueProperty.TEAM_ID, true);
            properties.set(2, 9, IssueProperty.TEAM_ID, true);
            properties.set(1, Set.of(6L), CollectionIssueProperty.EXCLUDE_FROM_PLAN);
            assertEquals(Map.of(2L, 9L, 3L, 8L), query.findIssuesWithPropertyValue(IssueProperty.TEAM_ID));
            // Issue 1 gets its own set while issue 2 keeps {4, 5}, so setting one issue's
            // collection leaves the others alone.
            assertEquals(Map.of(1L, Set.of(6L), 2L, Set.of(4L, 5L)),
                    query.findIssuesWithCollectionPropertyValue(CollectionIssueProperty.EXCLUDE_FROM_PLAN));

            // Issue 99 is not in the seeded data, so writing a property for it is refused.
            assertThrows(IllegalArgumentException.class, () -> properties.set(99, 1, IssueProperty.PARENT_ID, true));
        }
    }
}
