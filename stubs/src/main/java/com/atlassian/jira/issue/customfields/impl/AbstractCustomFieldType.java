// Stand-in for Jira's base of custom field types: the launcher creates each type of the descriptor and sets its key.
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.vdi.NonNullCustomFieldProvider;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.util.ErrorCollection;

import java.util.Set;

/**
 * @param <T> the value of a field of this type
 * @param <S> one value of a field (the same as T for single-valued fields)
 */
public abstract class AbstractCustomFieldType<T, S>
{
    private String key;

    /** The plug-in key and the module key of the descriptor's {@code customfield-type}, joined by a colon. */
    public String getKey()
    {
        return key;
    }

    public void setKey(final String key)
    {
        this.key = key;
    }

    public abstract String getStringFromSingularObject(S singularObject);

    public abstract S getSingularObjectFromString(String string) throws FieldValidationException;

    public abstract Set<Long> remove(CustomField field);

    public abstract void validateFromParams(CustomFieldParams relevantParams, ErrorCollection errorCollectionToAddTo, FieldConfig config);

    public abstract void createValue(CustomField field, Issue issue, T value);

    public abstract void updateValue(CustomField field, Issue issue, T value);

    public abstract T getValueFromCustomFieldParams(CustomFieldParams parameters) throws FieldValidationException;

    public abstract Object getStringValueFromCustomFieldParams(CustomFieldParams parameters);

    public abstract T getValueFromIssue(CustomField field, Issue issue);

    public abstract T getDefaultValue(FieldConfig fieldConfig);

    public abstract void setDefaultValue(FieldConfig fieldConfig, T value);

    public abstract String getChangelogValue(CustomField field, T value);

    public abstract String getChangelogString(CustomField field, T value);

    public abstract boolean valuesEqual(T v1, T v2);

    public abstract NonNullCustomFieldProvider getNonNullCustomFieldProvider();
}
