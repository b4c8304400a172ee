// Stand-in for Jira's AddException.
package com.atlassian.jira.exception;

public class AddException extends Exception
{
    public AddException(final String message)
    {
        super(message);
    }
}
