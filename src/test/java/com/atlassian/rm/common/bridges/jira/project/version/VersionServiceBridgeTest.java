package com.atlassian.rm.common.bridges.jira.project.version;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceResult;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VersionServiceBridgeTest
{
    private static final String JIRA_DATA = """
            {"projects": [{"id": 10, "key": "P", "name": "Project"}],
             "versions": [{"id": 5, "projectId": 10, "name": "1.0"}]}""";

    @Test
    void createsFindsRenamesAndDeletesVersions() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final VersionServiceBridge bridge = host.context().getBean(VersionServiceBridge.class);
            final Project project = host.context().getBean(ProjectManager.class).getProjectObj(10L);

            final ServiceOutcome<Version> duplicate = bridge.create(null, bridge.validateCreate(null, bridge.newVersionBuilder().projectId(10L).name("1.0")));
            assertFalse(duplicate.isValid());
            assertEquals(List.of("A version with this name already exists in this project."), duplicate.getErrorCollection().getErrorMessages());

            final Version created = bridge.create(null, bridge.validateCreate(null, bridge.newVersionBuilder().projectId(10L).name("2.0"))).get();
            assertEquals("2.0", bridge.getVersionById(null, created.getId()).getVersion().getName());
            assertEquals(created.getId(), bridge.getVersionByProjectAndName(null, project, "2.0").getVersion().getId());

            final ServiceOutcome<Version> renamed = bridge.update(null, bridge.validateUpdate(null, bridge.newVersionBuilder(created).name("2.1")));
            assertTrue(renamed.isValid());
            assertFalse(bridge.getVersionByProjectAndName(null, project, "2.0").isValid());
            assertEquals(created.getId(), bridge.getVersionByProjectAndName(null, project, "2.1").getVersion().getId());

            assertTrue(bridge.deleteVersionAndSwap(null, bridge.createVersionDeleteAndReplaceParameters(created).build()).isValid());
            assertNull(bridge.getVersionById(null, created.getId()).getVersion());
            final ServiceResult again = bridge.deleteVersionAndSwap(null, bridge.createVersionDeleteAndReplaceParameters(created).build());
            assertFalse(again.isValid());
            assertEquals(5L, bridge.getVersionByProjectAndName(null, project, "1.0").getVersion().getId());
        }
    }
}
