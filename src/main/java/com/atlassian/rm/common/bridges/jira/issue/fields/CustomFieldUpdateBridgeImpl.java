/*
 * Implements the name lookup and the description update through Jira's CustomFieldManager, marked
 * as supporting all versions.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.common.bridges.api.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldUpdateBridgeImpl")
@SupportedVersions(all = true)
public class CustomFieldUpdateBridgeImpl implements CustomFieldUpdateBridge
{
    private final CustomFieldManager customFieldManager;

    @Autowired
    public CustomFieldUpdateBridgeImpl(final CustomFieldManager customFieldManager)
    {
        this.customFieldManager = customFieldManager;
    }

    @Override
    public CustomField getCustomFieldByName(final String name)
    {
        // When several fields share the name, the first in the collection's iteration order wins;
        // none gives null.
        return customFieldManager.getCustomFieldObjectsByName(name).stream().findFirst().orElse(null);
    }

    @Override
    public void updateCustomFieldDescription(final CustomField customField, final String description)
    {
        // Passes the field's current name back unchanged, so only the description differs after
        // the update.
        customFieldManager.updateCustomField(customField.getIdAsLong(), customField.getName(), description);
    }
}
