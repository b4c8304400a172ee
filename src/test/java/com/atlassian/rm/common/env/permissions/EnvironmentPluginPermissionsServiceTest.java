/*
 * Checks the plugin admin permission as the logged-in user changes. With no user the check fails,
 * and admin passes. bob passes only after his group holds the admin system permission. The Jira
 * data is read from the import resource file, relative to the working directory.
 */
package com.atlassian.rm.common.env.permissions;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.radiantminds.roadmap.api.PermissionAssignment;
import com.radiantminds.roadmap.api.PluginPermissionManagementService;
import jirahost.JiraData;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnvironmentPluginPermissionsServiceTest
{
    @Test
    void anAdministratorOrAHolderOfTheSystemPermissionHasIt() throws Exception
    {
        try (JiraHost host = TestHosts.start(Files.readString(Path.of("src/test/resources/import/jira-data.json"))))
        {
            final EnvironmentPluginPermissionsService service = host.context().getBean(EnvironmentPluginPermissionsService.class);
            final JiraAuthenticationContext authentication = host.context().getBean(JiraAuthenticationContext.class);
            final JiraData jira = host.context().getBean(JiraData.class);

            assertFalse(service.check(PluginPermission.or(PluginPermission.Admin)));
            authentication.setLoggedInUser(jira.user("admin").orElseThrow());
            // admin passes before this test creates any system permission.
            assertTrue(service.check(PluginPermission.or(PluginPermission.Admin)));

            // bob is in group "planners"; a viewer permission is not the admin permission
            authentication.setLoggedInUser(jira.user("bob").orElseThrow());
            host.context().getBean(PluginPermissionManagementService.class).createSystemPermissions(List.of(
                    new PermissionAssignment("plugin", "plugin", "group", "planners", "viewer", null)));
            // A viewer assignment for planners does not satisfy the admin check.
            assertFalse(service.check(PluginPermission.or(PluginPermission.Admin)));
            host.context().getBean(PluginPermissionManagementService.class).createSystemPermissions(List.of(
                    new PermissionAssignment("plugin", "plugin", "group", "planners", "admin", null)));
            // An admin assignment for the same group lets bob pass.
            assertTrue(service.check(PluginPermission.or(PluginPermission.Admin)));
            // Leaves the context with no logged-in user, as it was at the start.
            authentication.setLoggedInUser(null);
        }
    }
}
