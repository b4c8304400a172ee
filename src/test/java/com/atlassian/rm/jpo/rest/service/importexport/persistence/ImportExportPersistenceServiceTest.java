/*
 * Reads export files directly through the persistence service, on a host started with null Jira
 * data, to check how a partial file and a missing file are read. Full round trips of every section
 * are left to the export test.
 */
package com.atlassian.rm.jpo.rest.service.importexport.persistence;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Every section's round trip through the file is taken by the export's round trip ({@code ExportRestEndpointTest}).
 */
class ImportExportPersistenceServiceTest
{
    @Test
    void aSectionMissingFromTheFileStaysNullAndAFileThatIsNotThereGivesNull() throws Exception
    {
        try (JiraHost host = TestHosts.start(null))
        {
            final ImportExportPersistenceService service = host.context().getBean(ImportExportPersistenceService.class);
            final Path importFolder = Files.createDirectories(TestHosts.home().resolve("import/advanced-roadmaps"));
            // Holds only the teams section, with an empty list.
            Files.writeString(importFolder.resolve("teams-only.json"), "{\"teamData\": {\"teams\": []}}");

            final CombinedImportExportData teamsOnly = service.readExportData("teams-only.json");
            assertNotNull(teamsOnly.teams());
            assertNull(teamsOnly.plans());
            // Sections absent from the file, including jira, come back null rather than empty.
            assertNull(teamsOnly.jira());
            // A missing file gives null instead of an exception.
            assertNull(service.readExportData("absent.json"));
        }
    }
}
