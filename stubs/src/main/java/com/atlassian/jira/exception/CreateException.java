// Stand-in for Jira's CreateException.
package com.atlassian.jira.exception;

public class CreateException extends Exception
{
    public CreateException(final String message)
    {
        super(message);
    }
}
