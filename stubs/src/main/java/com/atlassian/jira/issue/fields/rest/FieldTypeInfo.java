// Stand-in for Jira's type info of a field: its allowed values and its auto-complete URL.
package com.atlassian.jira.issue.fields.rest;

import java.util.Collection;

/**
 * This stub has no getters for the two values, while Jira's class has them.
 */
public class FieldTypeInfo
{
    private final Collection<?> allowedValues;
    private final String autoCompleteUrl;

    public FieldTypeInfo(final Collection<?> allowedValues, final String autoCompleteUrl)
    {
        this.allowedValues = allowedValues;
        this.autoCompleteUrl = autoCompleteUrl;
    }
}
