/*
 * Passes custom-field lookups straight to Jira's CustomFieldManager; it is marked as supporting
 * all versions, so the custom-field manager proxy can hand it out.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.rm.common.bridges.api.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldManagerBridgeImpl")
@SupportedVersions(all = true)
public class CustomFieldManagerBridgeImpl implements CustomFieldManagerBridge
{
    private final CustomFieldManager customFieldManager;

    @Autowired
    public CustomFieldManagerBridgeImpl(final CustomFieldManager customFieldManager)
    {
        this.customFieldManager = customFieldManager;
    }

    @Override
    public Collection<CustomField> getCustomFieldsByName(final String name)
    {
        // Several fields may share a name, so the result can hold more than one field; the
        // collection is returned as Jira gives it.
        return customFieldManager.getCustomFieldObjectsByName(name);
    }

    @Override
    public Collection<CustomField> getCustomFields()
    {
        return customFieldManager.getCustomFieldObjects();
    }
}
