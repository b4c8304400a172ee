/*
 * Integration tests of the Team custom field, run against one host started for the whole class and
 * seeded with JIRA_DATA. Most tests go through HTTP: put and get drive the REST issue endpoint,
 * team reads the field back, and the browse-page test posts form data. The other tests reach the
 * field type object through field() and type(), or use the property service and event publisher
 * beans. All tests share the host and the team Red, and each works on its own issue except P-2,
 * which both of its tests leave on Red, so test order does not matter.
 */
package com.atlassian.rm.teams.customfields.team;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.event.type.EventType;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.customfields.vdi.NonNullCustomFieldProvider;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.ofbiz.core.entity.GenericValue;

import static jirahost.TestHosts.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TeamCustomFieldTypeTest
{
    /**
     * Field id 10100 gives the REST key customfield_10100 used below, and Sub-task is the only
     * type flagged subTask, which the type-change test relies on.
     */
    private static final String JIRA_DATA = """
            {"users": [{"name": "ann"}],
             "issueTypes": [{"name": "Story"}, {"name": "Bug"}, {"name": "Sub-task", "subTask": true}],
             "issues": [{"id": 1, "key": "P-1", "projectId": 10, "issueType": {"name": "Story"}},
                        {"id": 2, "key": "P-2", "projectId": 10, "issueType": {"name": "Story"}},
                        {"id": 3, "key": "P-3", "projectId": 10, "issueType": {"name": "Story"}},
                        {"id": 4, "key": "P-4", "projectId": 10, "issueType": {"name": "Story"}},
                        {"id": 5, "key": "P-5", "projectId": 10, "issueType": {"name": "Story"}},
                        {"id": 6, "key": "P-6", "projectId": 10, "issueType": {"name": "Story"}}],
             "customFields": [{"id": 10100, "name": "Team", "customFieldTypeKey": "com.atlassian.teams:rm-teams-custom-field-team"}]}""";

    private static JiraHost host;
    /**
     * Id returned by createTeam in start, set once before any test runs.
     */
    private static long red;

    @BeforeAll
    static void start() throws Exception
    {
        host = TestHosts.start(JIRA_DATA);
        // The third argument makes Red shareable, which both the REST value and the page's
        // shared-team icon show.
        red = host.context().getBean(GeneralTeamService.class).createTeam(new DefaultTeamDescription("Red", Optional.empty(), true));
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void setsShowsAndClearsTheTeamOfAnIssue() throws Exception
    {
        // A team is set by sending its id as a string, and 204 means the edit succeeded with no
        // body.
        assertEquals(204, put("P-1", "{\"fields\": {\"customfield_10100\": \"" + red + "\"}}").statusCode());
        // Both sides are compared as parsed JSON, so key order and spacing in the response do not
        // matter.
        assertEquals(JsonParser.parseString("{\"id\": " + red + ", \"title\": \"Red\", \"shareable\": true}"), team("P-1"));

        assertEquals(204, put("P-1", "{\"fields\": {\"customfield_10100\": null}}").statusCode());
        // Clearing keeps the key in the response with a JSON null value.
        assertTrue(team("P-1").isJsonNull());
    }

    @Test
    void aNonNumericOrUnknownTeamIdIsRefusedWithTheHelpersMessageAndChangesNothing() throws Exception
    {
        // Red is set first so that the refused edits below can be shown to leave it in place.
        put("P-2", "{\"fields\": {\"customfield_10100\": \"" + red + "\"}}");

        // A non-numeric id gets the same not-found message as an unknown number, not a parse
        // error.
        final HttpResponse<String> nonNumeric = put("P-2", "{\"fields\": {\"customfield_10100\": \"abc\"}}");
        assertEquals(400, nonNumeric.statusCode());
        assertEquals(JsonParser.parseString("{\"errorMessages\": [\"Team with ID 'abc' could not be found\"]}"),
                JsonParser.parseString(nonNumeric.body()));
        final HttpResponse<String> unknown = put("P-2", "{\"fields\": {\"customfield_10100\": \"999\"}}");
        assertEquals(400, unknown.statusCode());
        assertTrue(unknown.body().contains("Team with ID '999' could not be found"));

        assertEquals(red, team("P-2").getAsJsonObject().get("id").getAsLong());
    }

    @Test
    void becomingASubTaskClearsTheTeamAnotherTypeChangeKeepsIt() throws Exception
    {
        put("P-3", "{\"fields\": {\"customfield_10100\": \"" + red + "\"}}");

        assertEquals(204, put("P-3", "{\"fields\": {\"issuetype\": {\"name\": \"Bug\"}}}").statusCode());
        assertEquals(red, team("P-3").getAsJsonObject().get("id").getAsLong());

        assertEquals(204, put("P-3", "{\"fields\": {\"issuetype\": {\"name\": \"Sub-task\"}}}").statusCode());
        assertTrue(team("P-3").isJsonNull());
        // Confirms that the type change itself took effect, so the cleared team is not left over
        // from a refused edit.
        assertEquals("Sub-task", get("P-3").getAsJsonObject("fields").getAsJsonObject("issuetype").get("name").getAsString());
        // a sub-task takes no team
        assertEquals(204, put("P-3", "{\"fields\": {\"customfield_10100\": \"" + red + "\"}}").statusCode());
        // The put above still answers 204, yet the sub-task keeps no team.
        assertTrue(team("P-3").isJsonNull());
    }

    @Test
    void theIssuePageShowsAndSetsTheTeamThroughTheFieldTemplates() throws Exception
    {
        // P-6 starts with no team, so Red must not appear before the form is posted.
        assertFalse(call(host, "GET", "/browse/P-6", "ann", null).body().contains("Red"));

        // the page takes the form's fields whatever the content type
        final String set = call(host, "POST", "/browse/P-6", "ann", "customfield_10100=" + red).body();
        // The POST answers with the re-rendered page: the default avatar and the title, then the
        // shared-team icon and an input preset to Red's id.
        assertTrue(set.contains("/images/team-avatar-default.svg\" alt=\"\" width=\"24\" height=\"24\"> Red"), set);
        assertTrue(set.contains("/images/shared-team.svg") && set.contains("value=\"" + red + "\""), set);
        final String refused = call(host, "POST", "/browse/P-6", "ann", "customfield_10100=abc").body();
        // A refused value shows the helper's message while the page still shows Red.
        assertTrue(refused.contains("Team with ID 'abc' could not be found") && refused.contains("> Red"), refused);

        // The REST edit turns P-6 into a sub-task, after which the page shows a notice in place of
        // any input.
        put("P-6", "{\"fields\": {\"issuetype\": {\"name\": \"Sub-task\"}}}");
        final String subTask = call(host, "GET", "/browse/P-6", "ann", null).body();
        assertTrue(subTask.contains("A sub-task has no team of its own.") && !subTask.contains("<input"), subTask);
        assertEquals(404, call(host, "GET", "/browse/P-99", "ann", null).statusCode());
    }

    @Test
    void anEventOtherThanAnUpdateOrWithoutAChangeLogKeepsTheTeam() throws Exception
    {
        // Red is stored directly through the property service, with no issue event, so only the
        // two events below could clear it.
        final TeamIssuePropertyService properties = host.context().getBean(TeamIssuePropertyService.class);
        final EventPublisher events = host.context().getBean(EventPublisher.class);
        final Issue issue = issue(2);
        properties.setTeamIdOnUpdate(2, Optional.of(red));

        // Event type 1L is not EventType.ISSUE_UPDATED_ID, even though its change log turns the
        // issue into a sub-task.
        events.publish(new IssueEvent(issue, typeChange("Sub-task"), 1L));
        // An update event with no change log at all.
        events.publish(new IssueEvent(issue, null, EventType.ISSUE_UPDATED_ID));
        // Both events leave Red in place, whereas the REST change to Sub-task in the type-change
        // test clears it.
        assertEquals(Optional.of(red), properties.getTeamId(2));
    }

    private static GenericValue typeChange(final String newType)
    {
        // One item with field issuetype and newstring newType, reached from the group through its
        // ChildChangeItem relation.
        final GenericValue item = new GenericValue(Map.of("field", "issuetype", "newstring", newType), Map.of());
        return new GenericValue(Map.of(), Map.of("ChildChangeItem", List.of(item)));
    }

    @Test
    void sortsByTitleThenIdWithNoTitleFirstAndNoTeamLast()
    {
        // Arrays.asList is used because List.of rejects the null entry that stands for no team.
        final List<Team> teams = new ArrayList<>(Arrays.asList(team(1, "Beta"), null, team(7, "Alpha"), team(3, "Alpha"),
                team(5, null), team(2, "alpha")));
        teams.sort((a, b) -> type().compare(a, b, null));

        // Traced: 5 (no title) first; the two Alphas by id, 3 then 7; then Beta; then alpha,
        // because lowercase sorts after uppercase, so titles compare case-sensitively; null last.
        // Stream.toList keeps the null entry.
        assertEquals(Arrays.asList(5L, 3L, 7L, 1L, 2L, null), teams.stream().map(t -> t == null ? null : t.getId()).toList());
    }

    @Test
    void changelogKeepsTheIdAsValueAndTheTitleAsStringAndValuesAreEqualByIdAlone()
    {
        final TeamCustomFieldType type = type();

        assertEquals("42", type.getChangelogValue(field(), team(42, "Red")));
        // Value and string differ when there is no team: the value is empty while the string below
        // is null.
        assertEquals("", type.getChangelogValue(field(), null));
        assertEquals("Red", type.getChangelogString(field(), team(42, "Red")));
        assertNull(type.getChangelogString(field(), null));
        // Red and Blue with id 42 count as equal, so a title change alone is not a change of
        // value.
        assertTrue(type.valuesEqual(team(42, "Red"), team(42, "Blue")));
        assertFalse(type.valuesEqual(team(42, "Red"), null));
    }

    @Test
    void prefetchMapsEachIssueToItsTeamIdUnderTheFieldKeyEvenWhenTheFieldIsRenamed() throws Exception
    {
        host.context().getBean(TeamIssuePropertyService.class).setTeamIdOnUpdate(4, Optional.of(red));
        final NonNullCustomFieldProvider provider = type().getNonNullCustomFieldProvider();
        final List<Issue> issues = List.of(issue(4), issue(5));

        // Issue 5 has no team but still gets an entry, an empty map, and both entries are keyed by
        // issue id.
        final Map<Long, Map<String, ?>> expected = Map.of(4L, Map.of("customfield_10100", red), 5L, Map.of());
        assertEquals(expected, prefetched(provider, issues));
        // Getting the same keys after renaming the field to Squad shows that the keys come from
        // the field id, not its name.
        host.context().getBean(CustomFieldManager.class).updateCustomField(10100L, "Squad", null);
        try
        {
            assertEquals(expected, prefetched(provider, issues));
        }
        finally
        {
            // The old name is restored even on failure, because field() finds the field by the
            // name Team for every other test.
            host.context().getBean(CustomFieldManager.class).updateCustomField(10100L, "Team", null);
        }
        // A provider from a later call has the same identity.
        assertSame(provider.getIdentity(), type().getNonNullCustomFieldProvider().getIdentity());
        // Listing one issue twice makes the provider throw.
        assertThrows(IllegalStateException.class, () -> provider.getCustomFieldInfo(List.of(issue(4), issue(4))));
    }

    private static Map<Long, Map<String, ?>> prefetched(final NonNullCustomFieldProvider provider, final List<Issue> issues)
    {
        final Map<Long, Map<String, ?>> data = new HashMap<>();
        provider.getCustomFieldInfo(issues).forEach((id, values) -> {
            final Map<String, Object> plain = new HashMap<>();
            // Unwraps each value with getData so the result can be compared with plain maps of
            // ids.
            values.forEach((key, value) -> plain.put(key, value.getData()));
            data.put(id, plain);
        });
        return data;
    }

    private static CustomField field()
    {
        // Looks the field up by name and takes the first match, so it depends on the field still
        // being named Team.
        return host.context().getBean(CustomFieldManager.class).getCustomFieldObjectsByName("Team").iterator().next();
    }

    private static TeamCustomFieldType type()
    {
        return (TeamCustomFieldType) field().getCustomFieldType();
    }

    private static Issue issue(final long id)
    {
        return host.context().getBean(IssueManager.class).getIssueObject(id);
    }

    private static Team team(final long id, final String title)
    {
        // A minimal non-shareable team with only an id and a description, for calling the field
        // type directly without the team service.
        final DefaultTeamDescription description = new DefaultTeamDescription(title, Optional.empty(), false);
        return new Team()
        {
            @Override
            public long getId()
            {
                return id;
            }

            @Override
            public DefaultTeamDescription getDescription()
            {
                return description;
            }
        };
    }

    private static JsonElement team(final String key) throws Exception
    {
        // Gson's get returns null when the key is absent, so callers rely on the field being
        // present, as JSON null, even when cleared.
        return get(key).getAsJsonObject("fields").get("customfield_10100");
    }

    private static JsonObject get(final String key) throws Exception
    {
        final HttpResponse<String> response = call(host, "GET", "/rest/api/2/issue/" + key, "ann", null);
        // Checked here so that a failed read stops the test at once rather than at the parse of an
        // error body.
        assertEquals(200, response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    private static HttpResponse<String> put(final String key, final String body) throws Exception
    {
        // No status check here, so tests can assert refusals such as 400.
        return call(host, "PUT", "/rest/api/2/issue/" + key, "ann", body);
    }
}
