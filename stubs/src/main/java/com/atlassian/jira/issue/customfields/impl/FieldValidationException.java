// Stand-in for Jira's exception of a custom field value that does not validate.
package com.atlassian.jira.issue.customfields.impl;

public class FieldValidationException extends RuntimeException
{
    public FieldValidationException(final String message)
    {
        super(message);
    }
}
