// Stand-in for Jira's provider of the custom field values of an issue list.
package com.atlassian.jira.issue.customfields.vdi;

import com.atlassian.jira.issue.Issue;

import java.util.List;
import java.util.Map;

public interface NonNullCustomFieldProvider
{
    /** Issue id to the custom field values of that issue, by field key ({@code customfield_<id>}). */
    Map<Long, Map<String, CustomFieldPrefetchedData>> getCustomFieldInfo(List<Issue> issues);

    Map<String, CustomFieldPrefetchedData> getCustomFieldInfo(Issue issue);

    Object getIdentity();
}
