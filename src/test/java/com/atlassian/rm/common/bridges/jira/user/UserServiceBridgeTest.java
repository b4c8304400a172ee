package com.atlassian.rm.common.bridges.jira.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UserServiceBridgeTest
{
    private static final String JIRA_DATA = """
            {"users": [{"key": "admin-key", "name": "admin"}, {"name": "bob"}],
             "groups": {"jira-administrators": ["admin"], "jira-users": ["admin", "bob"], "developers": []},
             "defaultGroups": {"jira-core": ["jira-users", "developers"]}}""";

    @Test
    void createsChangesGroupsOfAndRemovesUsers() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final UserServiceBridge bridge = host.context().getBean(UserServiceBridge.class);
            final JiraData jira = host.context().getBean(JiraData.class);
            final ApplicationUser admin = jira.user("admin").orElseThrow();
            assertEquals(Optional.of(admin), bridge.getSomeSysAdmin());
            assertEquals(Optional.of("admin-key"), bridge.getUserKeyForUsername("admin"));

            assertFalse(bridge.validateCreateUserForSetup(jira.user("bob").orElseThrow(), "carol", "pw", "pw", "c@example.com", "Carol").isValid());
            final UserService.CreateUserValidationResult created =
                    bridge.validateCreateUserForSetup(admin, "carol", "pw", "pw", "c@example.com", "Carol");
            bridge.createUserNoNotification(created);
            final ApplicationUser carol = jira.user("carol").orElseThrow();
            assertEquals("Carol", carol.getDisplayName());
            assertTrue(jira.groups.get("jira-users").contains("carol") && jira.groups.get("developers").contains("carol"));
            assertEquals(Optional.of("carol"), bridge.getUserKeyForUsername("carol"));

            bridge.addUserToGroup(carol, "no-such-group");
            bridge.removeUserFromGroup(carol, "no-such-group");
            assertEquals(Set.of("jira-administrators", "jira-users", "developers"), jira.groups.keySet());
            bridge.removeUserFromGroup(carol, "developers");
            bridge.addUserToGroup(carol, "jira-administrators");
            assertEquals(Set.of("admin", "carol"), jira.groups.get("jira-administrators"));
            assertFalse(jira.groups.get("developers").contains("carol"));

            final UserService.DeleteUserValidationResult deletion = bridge.validateDeleteUser(admin, "carol");
            assertTrue(deletion.isValid());
            bridge.removeUser(admin, deletion);
            assertTrue(jira.user("carol").isEmpty());
            assertEquals(Optional.empty(), bridge.getUserKeyForUsername("carol"));
            assertFalse(jira.groups.get("jira-administrators").contains("carol"));
            assertFalse(bridge.validateDeleteUser(admin, "carol").isValid());

            bridge.removeUserFromGroup(admin, "jira-administrators");
            assertEquals(Optional.empty(), bridge.getSomeSysAdmin());
        }
    }
}
