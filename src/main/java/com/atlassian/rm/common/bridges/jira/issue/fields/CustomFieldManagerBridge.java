/*
 * Declares lookups of Jira custom fields, either all of them or those with a given name.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.Collection;

public interface CustomFieldManagerBridge
{
    Collection<CustomField> getCustomFieldsByName(String name);

    Collection<CustomField> getCustomFields();
}
