/*
 * Declares the user operations the plug-in needs from Jira: validated user creation and deletion,
 * group membership changes, and user lookups. Creation and deletion each follow a
 * validate-then-act pattern, where the result of validateCreateUserForSetup or validateDeleteUser
 * is the input to createUserNoNotification or removeUser.
 */
package com.atlassian.rm.common.bridges.jira.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.AddException;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Optional;

/**
 * Wrapper of Jira's user services to allow access to them across Jira versions.
 */
public interface UserServiceBridge
{
    void createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException;

    UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser loggedInUser, String username, String password,
            String confirmPassword, String email, String fullname);

    UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser loggedInUser, String username);

    void removeUser(ApplicationUser loggedInUser, UserService.DeleteUserValidationResult result);

    void addUserToGroup(ApplicationUser user, String group) throws AddException, PermissionException;

    void removeUserFromGroup(ApplicationUser user, String group) throws RemoveException, PermissionException;

    /**
     * Empty when no system administrator is found.
     */
    Optional<ApplicationUser> getSomeSysAdmin();

    /**
     * Empty when the username maps to no user key.
     */
    Optional<String> getUserKeyForUsername(String username);
}
