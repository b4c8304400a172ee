package com.atlassian.rm.teams.customfields.team;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.rest.RestFieldOperationsHandler;
import com.atlassian.jira.util.I18nHelper;

/**
 * The REST edit operations of a Team field; Jira's handler interface asks for none here.
 */
public class TeamCustomFieldRestOperationHandler implements RestFieldOperationsHandler
{
    private final CustomField field;
    private final I18nHelper i18nHelper;

    public TeamCustomFieldRestOperationHandler(final CustomField field, final I18nHelper i18nHelper)
    {
        this.field = field;
        this.i18nHelper = i18nHelper;
    }
}
