/*
 * Checks the user bridge against Jira data with two users and three groups. It finds admin as a
 * system administrator and resolves usernames to keys. It then creates carol and checks that she
 * lands in every default group of the jira-core entry. Adding carol to a group that does not exist
 * must not create that group.
 */
package com.atlassian.rm.common.bridges.jira.user;

import com.atlassian.jira.user.ApplicationUser;
import jirahost.JiraData;
import jirahost.JiraHost;
import jirahost.TestHosts;

import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UserServiceBridgeTest
{
    /**
     * admin has an explicit key and is the only member of jira-administrators, while bob has no
     * key. jira-core names jira-users and developers as the default groups for a new user.
     */
    private static final String JIRA_DATA = """
            {"users": [{"key": "admin-key", "name": "admin"}, {"name": "bob"}],
             "groups": {"jira-administrators": ["admin"], "jira-users": ["admin", "bob"], "developers": []},
             "defaultGroups": {"jira-core": ["jira-users", "developers"]}}""";

    @Test
    void createsUsersInTheDefaultGroupsAndFindsTheSystemAdminAndUserKeys() throws Exception
    {
        try (JiraHost host = TestHosts.start(JIRA_DATA))
        {
            final UserServiceBridge bridge = host.context().getBean(UserServiceBridge.class);
            final JiraData jira = host.context().getBean(JiraData.class);
            final ApplicationUser admin = jira.user("admin").orElseThrow();
            assertEquals(Optional.of(admin), bridge.getSomeSysAdmin());
            assertEquals(Optional.of("admin-key"), bridge.getUserKeyForUsername("admin"));
            // A username with no user gives an empty Optional, not a failure.
            assertEquals(Optional.empty(), bridge.getUserKeyForUsername("carol"));

            bridge.createUserNoNotification(bridge.validateCreateUserForSetup(admin, "carol", "pw", "pw", "c@example.com", "Carol"));
            assertTrue(jira.groups.get("jira-users").contains("carol") && jira.groups.get("developers").contains("carol"));

            // an unknown group is left alone
            bridge.addUserToGroup(jira.user("carol").orElseThrow(), "no-such-group");
            // The whole group set is compared, so any new group, no-such-group included, would
            // fail this check.
            assertEquals(Set.of("jira-administrators", "jira-users", "developers"), jira.groups.keySet());
        }
    }
}
