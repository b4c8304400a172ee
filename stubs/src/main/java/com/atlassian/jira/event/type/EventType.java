// Stand-in for Jira's event types: the id of the issue update event.
package com.atlassian.jira.event.type;

public final class EventType
{
    public static final Long ISSUE_UPDATED_ID = 2L;

    private EventType()
    {
    }
}
