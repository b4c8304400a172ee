/*
 * Runs one version through its whole life on a started test Jira host. It is created in project
 * 10, read back by id, renamed and found by project and name, then deleted and looked up again.
 * Each step uses the version from the step before, so the calls must stay in this order.
 */
package com.atlassian.rm.common.bridges.jira.project.version;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import jirahost.JiraHost;
import jirahost.TestHosts;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VersionServiceBridgeTest
{
    private static final String JIRA_DATA = """
            {"projects": [{"id": 10, "key": "P", "name": "Project"}]}""";

    @Test
    void createsFindsRenamesAndDeletesVersionsThroughTheVersionService() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final VersionServiceBridge bridge = host.context().getBean(VersionServiceBridge.class);
            final Project project = host.context().getBean(ProjectManager.class).getProjectObj(10L);

            // Every bridge call gets null as its first argument. create only takes the result of
            // validateCreate, and get() unwraps the created version.
            final Version created = bridge.create(null, bridge.validateCreate(null, bridge.newVersionBuilder().projectId(10L).name("2.0"))).get();
            assertEquals("2.0", bridge.getVersionById(null, created.getId()).getVersion().getName());

            assertTrue(bridge.update(null, bridge.validateUpdate(null, bridge.newVersionBuilder(created).name("2.1"))).isValid());
            assertEquals(created.getId(), bridge.getVersionByProjectAndName(null, project, "2.1").getVersion().getId());

            assertTrue(bridge.deleteVersionAndSwap(null, bridge.createVersionDeleteAndReplaceParameters(created).build()).isValid());
            // After the delete, the lookup by id still returns a result, but the version inside it
            // is null.
            assertNull(bridge.getVersionById(null, created.getId()).getVersion());
        }
    }
}
