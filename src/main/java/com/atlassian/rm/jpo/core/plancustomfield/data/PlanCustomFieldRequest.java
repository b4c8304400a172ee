package com.atlassian.rm.jpo.core.plancustomfield.data;

/**
 * A Jira custom field to show in a plan, and whether the plan may filter by it.
 */
public record PlanCustomFieldRequest(long planId, Long customFieldId, boolean filteringAllowed)
{
}
