// Stand-in for Jira's error collection: the error messages of a validation.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.List;

public class ErrorCollection
{
    /**
     * Holds only general messages; Jira's error collection also keeps errors by field name.
     */
    private final List<String> errorMessages = new ArrayList<>();

    public void addErrorMessage(final String message)
    {
        errorMessages.add(message);
    }

    public List<String> getErrorMessages()
    {
        return errorMessages;
    }

    public boolean hasAnyErrors()
    {
        return !errorMessages.isEmpty();
    }
}
