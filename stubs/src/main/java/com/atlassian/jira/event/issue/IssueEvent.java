// Stand-in for Jira's issue event: the issue, the kind of event and, for updates, the change log.
package com.atlassian.jira.event.issue;

import com.atlassian.jira.issue.Issue;
import org.ofbiz.core.entity.GenericValue;

public class IssueEvent
{
    private final Issue issue;
    private final GenericValue changeLog;
    private final Long eventTypeId;

    public IssueEvent(final Issue issue, final GenericValue changeLog, final Long eventTypeId)
    {
        this.issue = issue;
        this.changeLog = changeLog;
        this.eventTypeId = eventTypeId;
    }

    public Issue getIssue()
    {
        return issue;
    }

    /** The change group of the update, whose "ChildChangeItem" rows are the changed fields; null when none. */
    public GenericValue getChangeLog()
    {
        return changeLog;
    }

    public Long getEventTypeId()
    {
        return eventTypeId;
    }
}
