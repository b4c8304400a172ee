package com.atlassian.rm.jp.core.importexport.data;

import java.util.Map;

/**
 * The Jira data an export refers to, one map per Jira transformer, keyed by the source instance's ids; the
 * import matches each entry to this instance by name, key or summary. A map may be null in an import file.
 *
 * @param users user key to user
 * @param projects project id to project key
 * @param boards board id to name
 * @param filters filter id to name
 * @param customFields custom field id to name
 * @param issueTypes issue type id to name
 * @param issues issue id to summary and project
 * @param releases version id to project and name
 * @param components component id to name
 * @param statuses status id to name
 * @param statusCategories status category id to name
 * @param sprints sprint id to name
 */
public record JiraExportData(Map<String, JiraExportUser> users,
                             Map<Long, String> projects,
                             Map<Long, String> boards,
                             Map<Long, String> filters,
                             Map<Long, String> customFields,
                             Map<String, String> issueTypes,
                             Map<Long, IssueExportData> issues,
                             Map<Long, ReleaseExportData> releases,
                             Map<Long, String> components,
                             Map<String, String> statuses,
                             Map<Long, String> statusCategories,
                             Map<Long, String> sprints)
{
}
