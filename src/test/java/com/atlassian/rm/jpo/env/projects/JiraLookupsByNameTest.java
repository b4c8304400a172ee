/*
 * Seeds a test Jira host with versions, filters, sprints and status categories, then checks each
 * lookup service taken from its context, one group of assertions per service. The names overlap on
 * purpose, so the assertions tell apart scoping by project, substring matching from whole-name
 * matching, and missing ids.
 */
package com.atlassian.rm.jpo.env.projects;

import com.atlassian.rm.common.bridges.agile.sprints.AgileSprint;
import com.atlassian.rm.common.bridges.agile.sprints.AgileSprintManagerBridgeProxy;
import com.atlassian.rm.jpo.env.filters.EnvironmentFilterService;
import com.atlassian.rm.jpo.env.filters.JiraFilter;
import com.atlassian.rm.jpo.env.issuestatus.category.EnvironmentIssueStatusCategoryService;
import com.atlassian.rm.jpo.env.issuestatus.category.IssueStatusCategory;
import com.atlassian.rm.jpo.env.sprints.EnvironmentAgileSprintService;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The lookups the import matches Jira data by: versions, filters, sprints and status categories. */
class JiraLookupsByNameTest
{
    /**
     * Version "1.0" exists in both projects, two filter names share the prefix "Team A", and
     * "Sprint 1" is a prefix of "Sprint 10".
     */
    private static final String JIRA_DATA = """
            {"projects": [{"id": 10, "key": "P"}, {"id": 20, "key": "Q"}],
             "versions": [{"id": 5, "projectId": 10, "name": "1.0"}, {"id": 6, "projectId": 20, "name": "1.0"}],
             "filters": [{"id": 30, "name": "Team A issues"}, {"id": 31, "name": "Team AB issues"}, {"id": 32, "name": "Other"}],
             "sprints": [{"id": 40, "name": "Sprint 1"}, {"id": 41, "name": "Sprint 10"}],
             "statusCategories": [{"id": 2, "name": "To Do"}, {"id": 3, "name": "Done"}]}""";

    @Test
    void findsJiraEntitiesByNameAndId() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final EnvironmentVersionService versions = host.context().getBean(EnvironmentVersionService.class);
            // In project 10 the same name is version 5, so the project decides which version comes
            // back.
            assertEquals(6L, versions.getVersionByProjectAndName(20, "1.0").orElseThrow().getId());
            assertTrue(versions.getVersionByProjectAndName(10, "2.0").isEmpty());
            // An unknown project yields an empty Optional, not an exception.
            assertTrue(versions.getVersionByProjectAndName(99, "1.0").isEmpty());
            // Of the two ids only version 5 exists, so one version comes back, the one in project
            // 10.
            assertEquals(List.of(10L), versions.getVersions(Set.of(5L, 99L)).stream().map(JiraVersion::getProjectId).toList());

            final EnvironmentFilterService filters = host.context().getBean(EnvironmentFilterService.class);
            // Filter search ignores case and matches part of a name: "team a" finds both "Team A
            // issues" and "Team AB issues" but not "Other".
            assertEquals(List.of(30L, 31L), filters.findFilters(Optional.of("team a")).stream().map(JiraFilter::getId).toList());
            // With no search text all three filters are returned.
            assertEquals(3, filters.findFilters(Optional.empty()).size());
            assertEquals("Other", filters.getFilterWithoutPermissionCheck(32L).orElseThrow().getName());
            assertTrue(filters.getFilterWithoutPermissionCheck(99L).isEmpty());

            final AgileSprintManagerBridgeProxy sprints = host.context().getBean(AgileSprintManagerBridgeProxy.class);
            // Unlike filters, sprints are matched by the whole name, ignoring case, so "sprint 1"
            // finds sprint 40 and not "Sprint 10".
            assertEquals(List.of(40L), sprints.get().findSprintsByNameWithoutPermissionCheck("sprint 1").stream().map(AgileSprint::getId).toList());
            final EnvironmentAgileSprintService sprintService = host.context().getBean(EnvironmentAgileSprintService.class);
            assertEquals("Sprint 10", sprintService.getSprintWithoutPermissionCheck(41L).orElseThrow().getName());
            assertTrue(sprintService.getSprintWithoutPermissionCheck(99L).isEmpty());

            // Categories come back in the order they were seeded.
            assertEquals(List.of("To Do", "Done"), host.context().getBean(EnvironmentIssueStatusCategoryService.class)
                    .getAllIssueStatusCategories().stream().map(IssueStatusCategory::getName).toList());
        }
    }
}
