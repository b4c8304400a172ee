// Stand-in for Jira's RemoveException.
package com.atlassian.jira.exception;

public class RemoveException extends Exception
{
    public RemoveException(final String message)
    {
        super(message);
    }
}
