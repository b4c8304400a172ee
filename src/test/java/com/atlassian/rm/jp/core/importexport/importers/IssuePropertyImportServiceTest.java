/*
 * Imports issue properties with maps from old to new team, plan and parent ids, then reads back
 * the stored properties and the audit log. A value with a mapping is rewritten and a value without
 * one is kept. Issue 3 is not an issue of this Jira, so its property cannot be written and yields
 * the only audit event, which names the issue and the property.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.audit.entity.AuditEvent;
import com.atlassian.rm.common.env.issues.CollectionIssueProperty;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;
import com.atlassian.rm.jpo.env.issueproperties.JiraIssuePropertyQueryService;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IssuePropertyImportServiceTest
{
    /** Issue 3 holds properties but is not an issue of this Jira, so they cannot be written. */
    private static final String JIRA_DATA = """
            {"issues": [{"id": 1, "projectId": 10, "summary": "a"}, {"id": 2, "projectId": 10, "summary": "b"}],
             "issueProperties": {"1": {"jpo-team-id": "7", "jpo-exclude-from-plan": "[3, 9]", "jpo-parent-id": "12"},
                                 "2": {"jpo-team-id": "8", "jpo-exclude-from-plan": "[9]", "jpo-parent-id": "13"},
                                 "3": {"jpo-team-id": "7"}}}""";

    @Test
    void rewritesTheMappedTeamPlanAndParentIdsAndAuditsAPropertyThatCannotBeWritten() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            // The maps rewrite team 7 to 70, plan 3 to 30 and parent 12 to 812. Ids 8, 9 and 13
            // have no entry.
            host.context().getBean(IssuePropertyImportService.class).importData(Map.of(7L, 70L), Map.of(3L, 30L), Map.of(12L, 812L));

            final EnvironmentIssuePropertyService properties = host.context().getBean(EnvironmentIssuePropertyService.class);
            // Issue 1 had team 7 and parent 12, which become 70 and 812. Issue 2 keeps team 8 and
            // parent 13 because they are not mapped.
            assertEquals(List.of(Optional.of(70L), Optional.of(8L), Optional.of(812L), Optional.of(13L)), List.of(
                    properties.get(1, IssueProperty.TEAM_ID), properties.get(2, IssueProperty.TEAM_ID),
                    properties.get(1, IssueProperty.PARENT_ID), properties.get(2, IssueProperty.PARENT_ID)));
            // Issue 1's exclude-from-plan list [3, 9] becomes {30, 9}, and issue 2's [9] stays as
            // it was.
            assertEquals(Map.of(1L, Set.of(30L, 9L), 2L, Set.of(9L)), host.context().getBean(JiraIssuePropertyQueryService.class)
                    .findIssuesWithCollectionPropertyValue(CollectionIssueProperty.EXCLUDE_FROM_PLAN));

            final List<AuditEvent> events = host.context().getBean(AuditService.class).getEvents();
            // One event only, for issue 3's team id. Its attributes give the source issue id and
            // the property as TEAM_ID.
            assertEquals(List.of("rm.jpo.audit.event.import.error.issue.property.title"),
                    events.stream().map(AuditEvent::summaryI18nKey).toList());
            assertEquals(List.of(new AuditAttribute("rm.jpo.audit.event.attribute.source.issue.id", "3"),
                    new AuditAttribute("rm.jpo.audit.event.attribute.source.issue.property.key", "TEAM_ID")), events.get(0).attributes());
        }
    }
}
