// Stand-in for Jira's service result: valid when its error collection holds no errors.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

public class ServiceResult
{
    private final ErrorCollection errorCollection;

    public ServiceResult(final ErrorCollection errorCollection)
    {
        this.errorCollection = errorCollection;
    }

    public boolean isValid()
    {
        return !errorCollection.hasAnyErrors();
    }

    public ErrorCollection getErrorCollection()
    {
        return errorCollection;
    }
}
