/*
 * Finds the numeric ids of the baseline start and end custom fields. It turns a message key into
 * the field's display name with I18nHelper, then looks that name up among Jira's custom fields.
 * Both public getters go through the one private lookup, and each call does the full lookup again.
 */
package com.atlassian.rm.jpo.customfields.baseline;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.util.I18nHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The Jira custom fields that hold an issue's baseline start and end, found by their names as the plug-in's
 * other fields are.
 */
@Component("com.atlassian.rm.jpo.customfields.baseline.BaselineCustomFieldService")
public class BaselineCustomFieldService
{
    /**
     * These are message keys, not field names; the displayed name is worked out through i18nHelper
     * on every lookup.
     */
    static final String BASELINE_START_FIELD_NAME = "rm.jpo.customfield.baseline.start.name";
    static final String BASELINE_END_FIELD_NAME = "rm.jpo.customfield.baseline.end.name";

    private final CustomFieldManager customFieldManager;
    private final I18nHelper i18nHelper;

    @Autowired
    public BaselineCustomFieldService(final CustomFieldManager customFieldManager, final I18nHelper i18nHelper)
    {
        this.customFieldManager = customFieldManager;
        this.i18nHelper = i18nHelper;
    }

    public long getBaselineStartCustomFieldId()
    {
        return getCustomFieldId(BASELINE_START_FIELD_NAME);
    }

    public long getBaselineEndCustomFieldId()
    {
        return getCustomFieldId(BASELINE_END_FIELD_NAME);
    }

    /**
     * When several fields share the name, the first one the manager returns wins; when there is
     * none, an IllegalStateException is thrown instead of returning a placeholder id.
     */
    private long getCustomFieldId(final String fieldNameKey)
    {
        final String fieldName = i18nHelper.getText(fieldNameKey);
        return customFieldManager.getCustomFieldObjectsByName(fieldName).stream().findFirst()
                .orElseThrow(() -> new IllegalStateException("Custom field " + fieldName + " cannot be found"))
                .getIdAsLong();
    }
}
