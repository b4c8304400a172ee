// Stand-in for Jira's service outcome: a service result with the value it returns.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

public class ServiceOutcome<T> extends ServiceResult
{
    private final T value;

    public ServiceOutcome(final ErrorCollection errorCollection, final T value)
    {
        super(errorCollection);
        this.value = value;
    }

    public T get()
    {
        return value;
    }
}
