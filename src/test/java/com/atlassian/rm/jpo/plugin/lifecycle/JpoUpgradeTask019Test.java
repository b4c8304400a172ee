/*
 * Checks an upgrade step that sets custom field descriptions when the host starts, and checks that
 * it runs only once per Jira home. The first host seeds three fields, and the assertions show
 * which descriptions are set and which are kept. The second start reuses the same home without
 * that seed data.
 */
package com.atlassian.rm.jpo.plugin.lifecycle;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.teams.customfields.team.launch.TeamCustomFieldInitializer;
import jirahost.JiraHost;
import jirahost.TestHosts;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JpoUpgradeTask019Test
{
    /**
     * There is no field named Parent; Team has no description and Story points has an empty one.
     */
    private static final String FIELDS = """
            {"customFields": [
              {"id": 10100, "name": "Team"},
              {"id": 10102, "name": "Story points", "description": ""},
              {"id": 10103, "name": "Original story points", "description": "Kept as it is"}
            ]}""";

    @Test
    void fillsEmptyDescriptionsOnceAtStartSkippingAMissingField() throws Exception
    {
        // no Parent field: it is skipped, the others are still done
        try (JiraHost host = TestHosts.start(FIELDS))
        {
            // Team receives the description from the team field metadata.
            assertEquals(TeamCustomFieldInitializer.TEAM_FIELD_METADATA.getFieldDescription(), description(host, "Team"));
            assertEquals("", description(host, "Story points"));
            assertEquals("Kept as it is", description(host, "Original story points"));
        }
        // the same Jira home again: Jira's data is seeded anew, the task has run and does not run again
        try (JiraHost host = JiraHost.start())
        {
            assertNull(description(host, "Team"));
        }
    }

    /**
     * Takes the first custom field with the given name; iterator().next() throws
     * NoSuchElementException if no field has it.
     */
    private static String description(final JiraHost host, final String name)
    {
        final CustomField field = host.context().getBean(CustomFieldManager.class).getCustomFieldObjectsByName(name).iterator().next();
        return field.getDescription();
    }
}
