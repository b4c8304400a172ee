/*
 * Decides from its issue type whether an issue's Team field may be set: sub-tasks may not, and
 * every other issue may.
 */
package com.atlassian.rm.teams.customfields.team.visibility;

import com.atlassian.jira.issue.Issue;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.customfields.team.visibility.TeamFieldVisibilityService")
public class TeamFieldVisibilityService
{
    public boolean isSettable(final Issue issue)
    {
        return getEditableReason(issue) == TeamFieldEditableReason.EDITABLE;
    }

    public TeamFieldEditableReason getEditableReason(final Issue issue)
    {
        // An issue with no issue type counts as editable.
        if (issue.getIssueType() != null && issue.getIssueType().isSubTask())
        {
            return TeamFieldEditableReason.SUB_TASK;
        }
        return TeamFieldEditableReason.EDITABLE;
    }
}
