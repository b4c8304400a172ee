package com.atlassian.rm.jpo.core.nonworkingdays.data;

/**
 * A range of days on which a plan does not schedule work. Plans created here have none.
 */
public interface NonWorkingDateRange
{
}
