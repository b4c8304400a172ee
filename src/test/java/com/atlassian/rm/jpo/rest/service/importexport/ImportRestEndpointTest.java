/*
 * Starts one host for all tests, seeds its import folder with a full export file plus two non-JSON
 * files, and exercises the import REST endpoints. One test lists the folder, one checks the
 * refusals and that they imported nothing, and one imports and reads each section back through the
 * services to see the mapped Jira ids. The tests share the host and its database, so each must
 * hold whether or not the full import has already run.
 */
package com.atlassian.rm.jpo.rest.service.importexport;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditEvent;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.TeamServiceBridgeProxy;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.plancustomfield.PlanCustomFieldService;
import com.atlassian.rm.jpo.core.program.ProgramService;
import com.atlassian.rm.jpo.core.savedview.SavedViewService;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.sql.QueryDslDeepScenarioPersistence;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.atlassian.rm.jpo.core.xprojectversion.XProjectVersionService;
import com.radiantminds.roadmap.api.PluginPermissionManagementService;
import com.google.gson.JsonParser;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import static jirahost.TestHosts.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** An export file of another instance, imported over REST: its Jira ids are mapped to this instance's. */
class ImportRestEndpointTest
{
    /**
     * Shared by all tests; started once and closed after the last one.
     */
    private static JiraHost host;

    @BeforeAll
    static void start() throws Exception
    {
        host = TestHosts.start(Files.readString(Path.of("src/test/resources/import/jira-data.json")));
        final Path importFolder = Files.createDirectories(TestHosts.home().resolve("import/advanced-roadmaps"));
        Files.copy(Path.of("src/test/resources/import/every-section.json"), importFolder.resolve("every-section.json"));
        // Two files without the .json extension, one with text and one empty; they check the
        // listing and are both refused by import.
        Files.writeString(importFolder.resolve("notes.txt"), "not an export");
        Files.writeString(importFolder.resolve("empty.txt"), "");
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void listsTheJsonFilesOfTheImportFolder() throws Exception
    {
        final HttpResponse<String> files = call(host, "GET", "/rest/jpo/1.0/import/files", "admin", null);

        assertEquals(200, files.statusCode());
        // Only the .json file is listed; the .txt files are left out.
        assertEquals(JsonParser.parseString("{\"files\": [\"every-section.json\"]}"), JsonParser.parseString(files.body()));
    }

    @Test
    void refusesAMissingFileAndEveryoneButAnAdmin() throws Exception
    {
        // Counted first and compared at the end, so the check holds whether or not the full import
        // has already run on the shared host.
        final int teams = teams().size();

        final HttpResponse<String> missing = call(host, "POST", "/rest/jpo/1.0/import", "admin", "{\"fileName\": \"nope.json\"}");
        assertEquals(400, missing.statusCode());
        assertEquals(JsonParser.parseString("{\"fileName\": \"nope.json\", \"errorCode\": \"INVALID_FILE_NAME\"}"),
                JsonParser.parseString(missing.body()));
        // no body: the default file name, which is not there
        assertEquals(400, call(host, "POST", "/rest/jpo/1.0/import", "admin", null).statusCode());
        // a file that is not JSON, or is empty
        assertEquals(400, call(host, "POST", "/rest/jpo/1.0/import", "admin", "{\"fileName\": \"notes.txt\"}").statusCode());
        assertEquals(400, call(host, "POST", "/rest/jpo/1.0/import", "admin", "{\"fileName\": \"empty.txt\"}").statusCode());

        assertEquals(403, call(host, "POST", "/rest/jpo/1.0/import", "bob", "{\"fileName\": \"every-section.json\"}").statusCode());
        assertEquals(403, call(host, "GET", "/rest/jpo/1.0/import/files", "bob", null).statusCode());
        // Export is refused to bob in the same way.
        assertEquals(403, call(host, "POST", "/rest/jpo/1.0/export", "bob", null).statusCode());
        // With no user at all the answer is 401, not 403.
        assertEquals(401, call(host, "GET", "/rest/jpo/1.0/import/files", null, null).statusCode());
        assertEquals(teams, teams().size());
    }

    @Test
    void importsEverySectionWithTheJiraIdsOfThisInstance() throws Exception
    {
        // Events recorded before the import; the first event after this index must be the import's
        // start.
        final int audited = host.context().getBean(AuditService.class).getEvents().size();

        assertEquals(204, call(host, "POST", "/rest/jpo/1.0/import", "admin", "{\"fileName\": \"every-section.json\"}").statusCode());

        final ApplicationContext context = host.context();
        // the file's Jira user "ann-old" is "ann-key" here, project 10 is 110, and so on
        final DeepTeam team = teams().get(0);
        assertEquals("Red", team.getTitle());
        assertEquals("ann-key", team.getResources().get(0).getPerson().getJiraUser().orElseThrow().getJiraUserId());

        final DeepPlan plan = context.getBean(PlanService.class).getDeepPlans().get(0);
        assertEquals(Optional.of("ann-key"), plan.getCreatorId());
        // project GONE is not on this instance: its issue source is left out
        assertEquals(List.of("110", "130", "140"), plan.getIssueSources().stream().map(source -> source.getValue()).toList());
        final long planId = plan.getId();
        // The plan's first version holds this instance's version id 180.
        assertEquals(180L, context.getBean(VersionService.class).getPlanVersions(planId).get(0).getVersionId());
        assertEquals(Optional.of("Big release"), context.getBean(XProjectVersionService.class).getXProjectVersions(planId).get(0).getTitle());
        // Reads the deep scenario straight from persistence to get its issues together with their
        // descriptions.
        final DeepScenario scenario = context.getBean(QueryDslDeepScenarioPersistence.class).getAllForPlan(planId).iterator().next();
        // The scenario issue's project id is mapped as well, to 110.
        assertEquals(Optional.of(110L), scenario.getIssues().get(0).getDescription().getProjectId().getValue());
        // Plan custom fields are keyed by this instance's field id 150.
        assertEquals(Map.of(150L, true), context.getBean(PlanCustomFieldService.class).getCustomFields(planId));
        assertEquals("ann-key", context.getBean(ProgramService.class).getPrograms().get(0).getOwner());
        assertEquals(Optional.of("ann-key"), context.getBean(SavedViewService.class).getSavedViews(planId).get(0).getCreatedBy());
        // The system permission's holder id "planners" is carried over.
        assertEquals("planners", context.getBean(PluginPermissionManagementService.class).getSystemPermissions().get(0).getHolderId());

        final List<AuditEvent> events = context.getBean(AuditService.class).getEvents();
        // The start event comes right after the earlier count and the finish event is the very
        // last one, so the import's work sits between the two.
        assertEquals("rm.jpo.audit.event.import.start.title", events.get(audited).summaryI18nKey());
        assertEquals("rm.jpo.audit.event.import.finish.title", events.get(events.size() - 1).summaryI18nKey());
    }

    /**
     * Reads all teams through the team service behind the bridge proxy.
     */
    private static List<DeepTeam> teams() throws Exception
    {
        return host.context().getBean(TeamServiceBridgeProxy.class).get().getDeepTeams();
    }
}
