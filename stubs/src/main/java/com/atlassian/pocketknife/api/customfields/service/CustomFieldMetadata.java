// Stand-in for the pocketknife custom field metadata: a field's name (an i18n key) and its description.
package com.atlassian.pocketknife.api.customfields.service;

public class CustomFieldMetadata
{
    private final String fieldName;
    private final String fieldDescription;

    public CustomFieldMetadata(final String fieldName, final String fieldDescription)
    {
        this.fieldName = fieldName;
        this.fieldDescription = fieldDescription;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getFieldDescription()
    {
        return fieldDescription;
    }
}
