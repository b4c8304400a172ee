/*
 * Runs an import, export, re-import and re-export cycle over REST across two hosts, then compares
 * the two exported files. The first host imports the sample file, exports it and checks every
 * section, the file name rules and permissions. The second host starts on a fresh in-memory
 * database, imports the first export and must produce the same JSON. The import folder path and
 * the first export are declared outside the first try block so the second host can use them.
 */
package com.atlassian.rm.jpo.rest.service.importexport;

import com.atlassian.audit.api.AuditService;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.scenario.CreateScenarioRequest;
import com.atlassian.rm.jpo.core.scenario.ScenarioService;
import com.atlassian.rm.jpo.core.scenario.issue.BatchScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssueDescription;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import static jirahost.TestHosts.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class ExportRestEndpointTest
{
    /**
     * The exact set of top-level keys an export file must have; any extra or missing section fails
     * the comparison.
     */
    private static final Set<String> SECTIONS = Set.of("teamData", "planData", "planVersionData", "crossProjectReleaseData",
            "scenarioData", "pluginPermissions", "customFieldData", "programData", "savedViews", "jira");

    /**
     * The import file, imported, exported, imported again into an empty database and exported again: the
     * two exports are the same.
     */
    @Test
    void exportsEverySectionAndTheJiraDataTheyReferTo() throws Exception
    {
        final Path importFolder;
        final JsonObject exported;
        try (JiraHost host = TestHosts.start(Files.readString(Path.of("src/test/resources/import/jira-data.json"))))
        {
            importFolder = Files.createDirectories(TestHosts.home().resolve("import/advanced-roadmaps"));
            Files.copy(Path.of("src/test/resources/import/every-section.json"), importFolder.resolve("every-section.json"));
            // 204 means the import finished with no response body.
            assertEquals(204, call(host, "POST", "/rest/jpo/1.0/import", "admin", "{\"fileName\": \"every-section.json\"}").statusCode());

            final HttpResponse<String> response = call(host, "POST", "/rest/jpo/1.0/export", "admin", "{\"fileName\": \"backup\"}");
            assertEquals(200, response.statusCode());
            // The ".json" extension is appended to the requested name.
            assertEquals(JsonParser.parseString("{\"fileName\": \"backup.json\"}"), JsonParser.parseString(response.body()));
            exported = export("backup.json");
            assertEquals(SECTIONS, exported.keySet());
            // The pattern matches an empty object, or one holding a single empty array or empty
            // object such as {"teams":[]}; each section must hold more than that, and the section
            // name is the failure message.
            SECTIONS.forEach(section -> assertFalse(exported.get(section).toString().matches("\\{(\"\\w+\":(\\[]|\\{}))?}"), section));
            // The exported Jira data maps each project id to its key, here 110 to P.
            assertEquals(JsonParser.parseString("{\"110\": \"P\"}"), exported.getAsJsonObject("jira").get("projects"));

            // Audit events are counted before the rejected call, so the later equality proves that
            // a refused export records nothing.
            final int audited = host.context().getBean(AuditService.class).getEvents().size();
            final HttpResponse<String> badName = call(host, "POST", "/rest/jpo/1.0/export", "admin", "{\"fileName\": \"q1.plan\"}");
            assertEquals(400, badName.statusCode());
            // The name comes back with ".json" added, so the error shows the name that was
            // actually checked.
            assertEquals(JsonParser.parseString("{\"fileName\": \"q1.plan.json\", \"errorCode\": \"INVALID_FILE_NAME\"}"),
                    JsonParser.parseString(badName.body()));
            assertEquals(audited, host.context().getBean(AuditService.class).getEvents().size());
            assertEquals(403, call(host, "POST", "/rest/jpo/1.0/export", "bob", "{\"fileName\": \"backup\"}").statusCode());
        }

        // The first export becomes the input of the second import.
        Files.copy(TestHosts.home().resolve("export/advanced-roadmaps/backup.json"), importFolder.resolve("backup.json"));
        // Points the second host at another in-memory H2 database, so the import lands in empty
        // tables; DB_CLOSE_DELAY=-1 keeps that database open between connections.
        System.setProperty("jira.db.url", "jdbc:h2:mem:second;DB_CLOSE_DELAY=-1");
        try (JiraHost host = JiraHost.start())
        {
            assertEquals(204, call(host, "POST", "/rest/jpo/1.0/import", "admin", "{\"fileName\": \"backup.json\"}").statusCode());
            assertEquals(200, call(host, "POST", "/rest/jpo/1.0/export", "admin", "{\"fileName\": \"again\"}").statusCode());
            // The round trip must reproduce the first export exactly, compared as parsed JSON.
            assertEquals(exported, export("again.json"));

            // a changed scenario issue whose key is not an issue id: the export fails rather than leave the issues out
            final ApplicationContext c = host.context();
            final Scenario scenario = c.getBean(ScenarioService.class).createScenario(
                    CreateScenarioRequest.create(c.getBean(PlanService.class).getDeepPlans().get(0).getId(), "Bad", null, null));
            c.getBean(ScenarioService.class).update(new BatchScenarioIssueUpdateRequest(scenario, List.of(
                    new ScenarioIssueUpdateRequest(List.of("P-1"), new DefaultScenarioIssueDescription()))));
            assertEquals(500, call(host, "POST", "/rest/jpo/1.0/export", "admin", "{\"fileName\": \"broken\"}").statusCode());
            // A failed export leaves no partial file behind.
            assertFalse(Files.exists(TestHosts.home().resolve("export/advanced-roadmaps/broken.json")));
        }
        finally
        {
            // Cleared in finally so that later hosts use the default database again even if this
            // block fails.
            System.clearProperty("jira.db.url");
        }
    }

    /**
     * Reads and parses a file from the home's export folder, which is where export writes.
     */
    private static JsonObject export(final String fileName) throws Exception
    {
        return JsonParser.parseString(Files.readString(TestHosts.home().resolve("export/advanced-roadmaps").resolve(fileName))).getAsJsonObject();
    }
}
