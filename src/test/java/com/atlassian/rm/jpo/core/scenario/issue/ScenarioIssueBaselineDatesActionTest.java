/*
 * Checks how the baseline dates action writes an issue's baseline start and end into the
 * environment issue builder. A host is seeded with two custom fields, 10100 and 10101, which
 * receive the start and end dates. Each case builds an issue with one start and one end field
 * state and returns the custom fields the action wrote, as "id=value" strings in builder order.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssueDescription;
import com.atlassian.rm.jpo.env.issues.DefaultEnvironmentIssueBuilder;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createChanged;
import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createDeleted;
import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createUnchanged;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ScenarioIssueBaselineDatesActionTest
{
    /**
     * Midnight UTC on 1 March 2024 in epoch milliseconds; the action must render it as
     * "2024-03-01".
     */
    private static final long MARCH_1_2024 = 1709251200000L;

    @Test
    void onlyTheChangedBaselineDatesGoOnTheBuilderAsDatePickerStringsOrNull() throws Exception
    {
        try (JiraHost host = TestHosts.start("""
                {"customFields": [{"id": 10100, "name": "Baseline start"}, {"id": 10101, "name": "Baseline end"}]}"""))
        {
            final ScenarioIssueBaselineDatesAction action = host.context().getBean(ScenarioIssueBaselineDatesAction.class);

            // A changed start is written as a date-picker string, and a deleted end is written
            // with a null value, so clearing reaches the field.
            assertEquals(List.of("10100=2024-03-01", "10101=null"), fields(action, createChanged(MARCH_1_2024), createDeleted()));
            // Adding 86,400,000 ms (one day) gives "2024-03-02". The unchanged start writes
            // nothing at all, not even a null.
            assertEquals(List.of("10101=2024-03-02"), fields(action, createUnchanged(), createChanged(MARCH_1_2024 + 86_400_000L)));
            assertEquals(List.of(), fields(action, createUnchanged(), createUnchanged()));
        }
    }

    private static List<String> fields(final ScenarioIssueBaselineDatesAction action, final ScenarioField<Long> start,
            final ScenarioField<Long> end) throws Exception
    {
        // A fresh builder per call means the result lists only what this one action call added.
        final DefaultEnvironmentIssueBuilder builder = new DefaultEnvironmentIssueBuilder();
        action.setBaselineDates(builder, DefaultScenarioIssue.create(1, "10001", "UPDATED",
                new DefaultScenarioIssueDescription().setBaselineStart(start).setBaselineEnd(end)));
        return builder.getCustomFields().stream().map(field -> field.getId() + "=" + field.getValue()).toList();
    }
}
