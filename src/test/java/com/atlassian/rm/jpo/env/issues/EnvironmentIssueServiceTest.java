/*
 * Checks the issue lookup service against four seeded issues in two projects: a summary search
 * scoped to a project, and fetching issue attributes by a set of ids. The ids helper keeps the
 * result order, so the list assertions also fix the order in which matches come back.
 */
package com.atlassian.rm.jpo.env.issues;

import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EnvironmentIssueServiceTest
{
    private static final String JIRA_DATA = """
            {"projects": [{"id": 10, "key": "P"}, {"id": 20, "key": "Q"}],
             "issues": [{"id": 1, "key": "P-1", "projectId": 10, "summary": "Build the roof"},
                        {"id": 2, "key": "P-2", "projectId": 10, "summary": "Rebuild the roof later"},
                        {"id": 3, "key": "P-3", "projectId": 10, "summary": "Paint the walls"},
                        {"id": 4, "key": "Q-1", "projectId": 20, "summary": "Build the roof"}]}""";

    @Test
    void findsIssuesBySummaryInTheProjectAndById() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final EnvironmentIssueService service = host.context().getBean(EnvironmentIssueService.class);

            // The search ignores case and matches inside a longer summary, so "Rebuild the roof
            // later" is found; project 20's identical summary is not.
            assertEquals(List.of(1L, 2L), ids(service.findIssuesBySummary("build the ROOF", 10, Optional.empty())));
            // With Optional.of(1) the same search returns only the first of its two matches.
            assertEquals(List.of(1L), ids(service.findIssuesBySummary("build the roof", 10, Optional.of(1))));
            assertEquals(List.of(4L), ids(service.findIssuesBySummary("Build the roof", 20, Optional.empty())));
            // An unknown project gives an empty list, not an exception.
            assertEquals(List.of(), ids(service.findIssuesBySummary("Build the roof", 30, Optional.empty())));

            // Id 99 does not exist and is dropped silently instead of failing the call.
            final List<SimpleIssueAttributes> found = service.findSimpleIssuesByIds(Set.of(4L, 99L));
            assertEquals(1, found.size());
            assertEquals("Build the roof", found.get(0).getSummary());
            assertEquals(20L, found.get(0).getProjectId());
        }
    }

    /**
     * Maps the found issues to their ids in the order the service returned them.
     */
    private static List<Long> ids(final List<IssueStub> issues)
    {
        return issues.stream().map(IssueStub::getId).toList();
    }
}
