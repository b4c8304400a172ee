/*
 * Upgrade task 19 gives the Team, Parent and Original Story Points custom fields a description,
 * but only where a field has none yet. taskExecution passes each field's metadata to
 * updateCustomField in turn. That method turns the metadata's name key into display text with
 * I18nHelper, finds the field by that text through the bridge proxy, and writes the metadata's
 * description. Each field has its own try block, so a failure on one is logged and the others
 * still run. The injected persistence and database provider go only to AbstractUpgradeTask.
 */
package com.atlassian.rm.jpo.plugin.lifecycle;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.pocketknife.api.customfields.service.CustomFieldMetadata;
import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.jira.issue.fields.CustomFieldUpdateBridgeProxy;
import com.atlassian.rm.common.core.init.InitializationsPersistence;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.common.plugin.lifecycle.AbstractUpgradeTask;
import com.atlassian.rm.jpo.customfields.parent.init.ParentCustomFieldInitializer;
import com.atlassian.rm.jpo.customfields.storypoints.original.init.OriginalStoryPointsInitializer;
import com.atlassian.rm.teams.customfields.team.launch.TeamCustomFieldInitializer;
import com.google.common.base.Strings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.plugin.lifecycle.JpoUpgradeTask019")
@SupportedVersions(all = true)
public class JpoUpgradeTask019 extends AbstractUpgradeTask
{
    private static final Logger LOG = LoggerFactory.getLogger(JpoUpgradeTask019.class);

    /**
     * Reported through getVersion and getKey; the key describes what the task does rather than its
     * number.
     */
    static final int VERSION = 19;
    public static final String KEY = "update-team-parent-story-points-descriptions";

    private final CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy;
    private final I18nHelper i18nHelper;

    @Autowired
    JpoUpgradeTask019(
            final CustomFieldUpdateBridgeProxy customFieldUpdateBridgeProxy,
            final InitializationsPersistence upgradeState,
            final DatabaseProvider dbProvider,
            final I18nHelper i18nHelper
    ) {
        super(upgradeState, dbProvider);

        this.customFieldUpdateBridgeProxy = customFieldUpdateBridgeProxy;
        this.i18nHelper = i18nHelper;
    }

    @Override
    public int getVersion()
    {
        return VERSION;
    }

    @Override
    public String getKey()
    {
        return KEY;
    }

    @Override
    public String getDisplayName()
    {
        return "Update the Team, Parent, and Original Story Points custom field descriptions";
    }

    @Override
    protected void taskExecution() throws Exception
    {
        // The order of these calls does not matter: each call catches its own exceptions and
        // touches a different field.
        updateCustomField(TeamCustomFieldInitializer.TEAM_FIELD_METADATA);
        updateCustomField(ParentCustomFieldInitializer.PARENT_FIELD_METADATA);
        updateCustomField(OriginalStoryPointsInitializer.METADATA);
    }

    private void updateCustomField(final CustomFieldMetadata metadata)
    {
        try
        {
            // The field is found by its translated name, so when no field carries that exact text
            // the lookup gives null and the field is skipped.
            final String fieldName = i18nHelper.getText(metadata.getFieldName());
            final CustomField customField = customFieldUpdateBridgeProxy.get().getCustomFieldByName(fieldName);
            // Only a null or empty description is replaced and any existing text is kept, so once
            // a description is set a second run changes nothing.
            if (customField != null && Strings.isNullOrEmpty(customField.getDescription()))
            {
                customFieldUpdateBridgeProxy.get().updateCustomFieldDescription(customField, metadata.getFieldDescription());
            }
        }
        catch (Exception e)
        {
            // Logs the untranslated name key from the metadata and swallows the exception, so the
            // task itself still completes.
            LOG.warn("Exception while updating description for custom field {}", metadata.getFieldName(), e);
        }
    }
}
