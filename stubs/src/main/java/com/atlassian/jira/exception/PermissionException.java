// Stand-in for Jira's PermissionException.
package com.atlassian.jira.exception;

public class PermissionException extends Exception
{
    public PermissionException(final String message)
    {
        super(message);
    }
}
