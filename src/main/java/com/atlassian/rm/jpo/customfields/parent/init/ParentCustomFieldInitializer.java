/*
 * Holds the metadata of the parent custom field, a name key and a description, as a single
 * constant; the class cannot be instantiated.
 */
package com.atlassian.rm.jpo.customfields.parent.init;

import com.atlassian.pocketknife.api.customfields.service.CustomFieldMetadata;

public final class ParentCustomFieldInitializer
{
    public static final CustomFieldMetadata PARENT_FIELD_METADATA = new CustomFieldMetadata(
            "rm.jpo.customfield.parent.name",
            "The issue above this one in the plan's hierarchy of issue types.");

    private ParentCustomFieldInitializer()
    {
    }
}
