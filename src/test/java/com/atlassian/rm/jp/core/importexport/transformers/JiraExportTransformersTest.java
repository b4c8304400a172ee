/*
 * Checks that the export service can rebuild the Jira section of an export file from the rest of
 * that file. A host is seeded with the Jira entities the file refers to. An export file is
 * produced through the JiraDataTransformerServiceTest helper. Its Jira section is then removed,
 * and transforming what is left must give back exactly the section that was removed.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.exporters.JiraDataExportService;
import jirahost.JiraHost;
import jirahost.TestHosts;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The export side: each transformer gives the map of the Jira data the export file holds for it. */
class JiraExportTransformersTest
{
    /** The Jira the export file was written on: the entities under the ids the file refers to. */
    private static final String SOURCE_JIRA = """
            {"users": [{"key": "ann-old", "name": "ann"}], "projects": [{"id": 10, "key": "P"}, {"id": 11, "key": "GONE"}],
             "boards": [{"id": 30, "name": "Board"}], "filters": [{"id": 40, "name": "Filter"}],
             "customFields": [{"id": 50, "name": "Cost"}], "issueTypes": [{"id": "60", "name": "Story"}],
             "issues": [{"id": 70, "key": "P-1", "projectId": 10, "summary": "Do it"}],
             "versions": [{"id": 80, "projectId": 10, "name": "1.0"}], "components": [{"id": 90, "name": "UI"}],
             "statuses": [{"id": "100", "name": "Open"}], "statusCategories": [{"id": 3, "name": "To Do"}],
             "sprints": [{"id": 120, "name": "Sprint 1"}]}""";

    @Test
    void eachTransformerGivesTheMapOfWhatThePlanDataRefersTo() throws Exception
    {
        // The host is closed by try-with-resources, so it shuts down even when the assertion
        // fails. The seeded project 11 ("GONE") is part of the host data, so the file may refer to
        // it.
        try (JiraHost host = TestHosts.start(SOURCE_JIRA))
        {
            final ApplicationContext c = host.context();
            final CombinedImportExportData file = JiraDataTransformerServiceTest.exportFile(c);
            // Clearing the Jira section makes the comparison below meaningful: the transformer has
            // to derive that map from the plan data and the host alone, not copy it from its
            // input.
            final CombinedImportExportData data = file.withJiraData(null);

            // Equality is on the whole Jira map, so a transformer that adds an entry or leaves one
            // out both fail this check.
            assertEquals(file.jira(), c.getBean(JiraDataExportService.class).transformExportData(data));
        }
    }
}
