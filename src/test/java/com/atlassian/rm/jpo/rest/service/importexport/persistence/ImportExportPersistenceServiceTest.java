package com.atlassian.rm.jpo.rest.service.importexport.persistence;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.google.gson.JsonParser;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class ImportExportPersistenceServiceTest
{
    @Test
    void writesEverySectionAsOneKeyAndReadsItBackTheSame() throws Exception
    {
        try (JiraHost host = TestHosts.start(null))
        {
            final ImportExportPersistenceService service = host.context().getBean(ImportExportPersistenceService.class);
            final Path importFolder = Files.createDirectories(TestHosts.home().resolve("import/advanced-roadmaps"));
            final Path exportFolder = TestHosts.home().resolve("export/advanced-roadmaps");
            Files.copy(Path.of("src/test/resources/import/every-section.json"), importFolder.resolve("every-section.json"));

            final CombinedImportExportData data = service.readExportData("every-section.json");
            assertEquals(true, service.saveExportData("copy.json", data));
            final String written = Files.readString(exportFolder.resolve("copy.json"));
            assertEquals(Set.of("teamData", "planData", "planVersionData", "crossProjectReleaseData", "scenarioData",
                    "pluginPermissions", "customFieldData", "programData", "savedViews", "jira"),
                    JsonParser.parseString(written).getAsJsonObject().keySet());

            Files.copy(exportFolder.resolve("copy.json"), importFolder.resolve("copy.json"));
            service.saveExportData("copy-again.json", service.readExportData("copy.json"));
            assertEquals(JsonParser.parseString(written), JsonParser.parseString(Files.readString(exportFolder.resolve("copy-again.json"))));

            // a section missing from the file stays null; a file that is not there gives null
            Files.writeString(importFolder.resolve("teams-only.json"), "{\"teamData\": {\"teams\": []}}");
            final CombinedImportExportData teamsOnly = service.readExportData("teams-only.json");
            assertNotNull(teamsOnly.teams());
            assertNull(teamsOnly.plans());
            assertNull(teamsOnly.jira());
            assertNull(service.readExportData("absent.json"));
        }
    }
}
