// Stand-in for Jira's user service: validates, creates and removes users of the seeded Jira data.
package com.atlassian.jira.bc.user;

import com.atlassian.jira.bc.ServiceResult;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import jirahost.JiraData;

public class UserService
{
    private final JiraData data;

    public UserService(final JiraData data)
    {
        this.data = data;
    }

    public CreateUserValidationResult validateCreateUser(final CreateUserRequest request)
    {
        final ErrorCollection errors = new ErrorCollection();
        if (request.username == null || request.username.isBlank())
        {
            errors.addErrorMessage("You must specify a username.");
        }
        else if (data.user(request.username).isPresent())
        {
            errors.addErrorMessage("A user with that username already exists.");
        }
        return new CreateUserValidationResult(errors, request);
    }

    public ApplicationUser createUser(final CreateUserValidationResult result) throws PermissionException, CreateException
    {
        if (!result.isValid())
        {
            throw new CreateException(String.join(" ", result.getErrorCollection().getErrorMessages()));
        }
        final CreateUserRequest request = result.request;
        final ApplicationUser user = new ApplicationUser(JiraData.nextId(data.users, ApplicationUser::getId),
                request.username, request.username, request.fullname, request.email);
        data.users.add(user);
        return user;
    }

    /**
     * loggedInUser is ignored in this stub, so any caller may delete any existing user, themselves
     * included; Jira also refuses callers without administer permission and refuses to let users
     * delete their own account.
     */
    public DeleteUserValidationResult validateDeleteUser(final ApplicationUser loggedInUser, final String username)
    {
        final ErrorCollection errors = new ErrorCollection();
        final ApplicationUser user = data.user(username).orElse(null);
        if (user == null)
        {
            errors.addErrorMessage("The user '" + username + "' does not exist.");
        }
        return new DeleteUserValidationResult(errors, user);
    }

    public void removeUser(final ApplicationUser loggedInUser, final DeleteUserValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("The user cannot be removed: " + result.getErrorCollection().getErrorMessages());
        }
        data.users.remove(result.user);
        data.groups.values().forEach(members -> members.remove(result.user.getName()));
    }

    public static final class CreateUserRequest
    {
        private final String username;
        private final String email;
        private final String fullname;

        private CreateUserRequest(final String username, final String email, final String fullname)
        {
            this.username = username;
            this.email = email;
            this.fullname = fullname;
        }

        /** The stand-in host checks neither the password nor the logged-in user's permission. */
        public static CreateUserRequest withUserDetails(final ApplicationUser loggedInUser, final String username,
                final String password, final String email, final String fullname)
        {
            return new CreateUserRequest(username, email, fullname);
        }
    }

    public static final class CreateUserValidationResult extends ServiceResult
    {
        private final CreateUserRequest request;

        private CreateUserValidationResult(final ErrorCollection errors, final CreateUserRequest request)
        {
            super(errors);
            this.request = request;
        }
    }

    public static final class DeleteUserValidationResult extends ServiceResult
    {
        private final ApplicationUser user;

        private DeleteUserValidationResult(final ErrorCollection errors, final ApplicationUser user)
        {
            super(errors);
            this.user = user;
        }
    }
}
