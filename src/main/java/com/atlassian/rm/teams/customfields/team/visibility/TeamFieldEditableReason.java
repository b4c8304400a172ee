/*
 * Each reason carries the i18n key of its message, which TeamFieldEditableReasonI18n resolves;
 * only EDITABLE lets the field be set.
 */
package com.atlassian.rm.teams.customfields.team.visibility;

/**
 * Why the Team field of an issue can or cannot be set.
 */
public enum TeamFieldEditableReason
{
    EDITABLE("rm.teams.customfield.team.editable"),
    /** A sub-task has no team of its own; {@code IssueTeamCleanupService} clears it when an issue becomes one. */
    SUB_TASK("rm.teams.customfield.team.not.editable.subtask");

    /**
     * Key into the plug-in's message bundle, passed to I18nHelper.getText.
     */
    private final String i18nKey;

    TeamFieldEditableReason(final String i18nKey)
    {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey()
    {
        return i18nKey;
    }
}
