/*
 * Declares finding a custom field by name and changing its description.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;

public interface CustomFieldUpdateBridge
{
    /**
     * The first custom field with this name, or null when there is none.
     */
    CustomField getCustomFieldByName(String name);

    void updateCustomFieldDescription(CustomField customField, String description);
}
