/*
 * Bridges user and group administration onto Jira's UserService, UserUtil, GroupManager,
 * ApplicationRoleManager and UserKeyService, all injected once through the constructor and held in
 * final fields. User creation and deletion each take a validation result, so the matching validate
 * method must be called first. Group changes resolve a group name to a Group before acting. The
 * lookups wrap possibly-null results in Optional.
 */
package com.atlassian.rm.common.bridges.jira.user;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.application.ApplicationKeys;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.AddException;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserKeyService;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.google.common.collect.Iterables;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name is the full class name, which keeps it distinct from other components of the same
 * simple name.
 */
@Component("com.atlassian.rm.common.bridges.jira.user.UserServiceBridgeImpl")
@SupportedVersions(all = true)
public class UserServiceBridgeImpl implements UserServiceBridge
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UserServiceBridgeImpl.class);

    private final UserService userService;

    private final UserUtil userUtil;

    private final GroupManager groupManager;

    private final ApplicationRoleManager applicationRoleManager;

    private final UserKeyService userKeyService;


    @Autowired
    public UserServiceBridgeImpl(UserService userService,
                                 UserUtil userUtil,
                                 GroupManager groupManager,
                                 ApplicationRoleManager applicationRoleManager,
                                 UserKeyService userKeyService)
    {
        this.userService = userService;
        this.userUtil = userUtil;
        this.groupManager = groupManager;
        this.applicationRoleManager = applicationRoleManager;
        this.userKeyService = userKeyService;
    }

    /**
     * Creates the user from an already validated result, then adds it to every default group of
     * the core application role.
     */
    @Override
    public void createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException
    {
        ApplicationUser user = userService.createUser(result);

        for (Group defaultGroup : applicationRoleManager.getDefaultGroups(ApplicationKeys.CORE))
        {
            // Each group is tried separately, so one failing group is logged and skipped while the
            // rest are still attempted; the created user is kept either way.
            try
            {
                groupManager.addUserToGroup(user, defaultGroup);
            }
            catch (Exception e)
            {
                LOGGER.warn("Unable to add user to group. userId={}. groupName={}", user.getId(), defaultGroup.getName(), e);
            }
        }
    }

    /**
     * Builds a create request from the logged-in user and the new user's details, then lets
     * UserService validate it; the result is what createUserNoNotification takes.
     */
    @Override
    public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser loggedInUser, String username, String password, String confirmPassword, String email, String fullname)
    {
        UserService.CreateUserRequest createUserRequest = UserService.CreateUserRequest.withUserDetails(loggedInUser, username, password, email, fullname);
        return userService.validateCreateUser(createUserRequest);
    }

    @Override
    public UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser loggedInUser, String username)
    {
        return userService.validateDeleteUser(loggedInUser, username);
    }

    @Override
    public void removeUser(ApplicationUser loggedInUser, UserService.DeleteUserValidationResult result)
    {
        userService.removeUser(loggedInUser, result);
    }

    @Override
    public void addUserToGroup(ApplicationUser user, String group) throws AddException, PermissionException
    {
        // An unknown group name yields null here, and the call then does nothing and throws
        // nothing.
        Group groupObject = groupManager.getGroup(group);
        if (groupObject != null)
        {
            userUtil.addUserToGroup(groupObject, user);
        }
    }

    @Override
    public void removeUserFromGroup(ApplicationUser user, String group) throws RemoveException, PermissionException
    {
        // As with adding, a group name that does not resolve leaves membership unchanged without
        // an error.
        Group groupObject = groupManager.getGroup(group);
        if (groupObject != null)
        {
            userUtil.removeUserFromGroup(groupObject, user);
        }
    }

    @Override
    public Optional<ApplicationUser> getSomeSysAdmin()
    {
        // Takes the first system administrator the utility returns, or an empty Optional when the
        // collection has none.
        return Optional.ofNullable(Iterables.getFirst(userUtil.getJiraSystemAdministrators(), null));
    }

    @Override
    public Optional<String> getUserKeyForUsername(String username)
    {
        // A null key from the key service becomes an empty Optional rather than a null return.
        return Optional.ofNullable(userKeyService.getKeyForUsername(username));
    }
}
