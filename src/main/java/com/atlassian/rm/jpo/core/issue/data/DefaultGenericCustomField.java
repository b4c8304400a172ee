/*
 * Immutable pair of a long id and a String value that implements GenericCustomField. The value is
 * stored as given, null included.
 */
package com.atlassian.rm.jpo.core.issue.data;

import com.atlassian.rm.jpo.env.customfields.GenericCustomField;

public class DefaultGenericCustomField implements GenericCustomField
{
    private final long id;
    private final String value;

    public DefaultGenericCustomField(final long id, final String value)
    {
        this.id = id;
        this.value = value;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getValue()
    {
        return value;
    }
}
