/*
 * Collects custom field values in the order they are added, duplicates included.
 */
package com.atlassian.rm.jpo.env.issues;

import com.atlassian.rm.jpo.env.customfields.GenericCustomField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collects the changes to write to a Jira issue.
 */
public class DefaultEnvironmentIssueBuilder
{
    private final List<GenericCustomField> customFields = new ArrayList<>();

    public void addCustomFields(final Collection<GenericCustomField> fields)
    {
        customFields.addAll(fields);
    }

    public List<GenericCustomField> getCustomFields()
    {
        // Returns the internal list itself, so a caller's changes to it change what the builder
        // holds.
        return customFields;
    }
}
