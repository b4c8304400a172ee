package com.atlassian.rm.jp.core.importexport.data;

import java.util.Optional;

/**
 * An exported Jira user: what the import finds it by on another instance, the user name first.
 */
public record JiraExportUser(String username, Optional<String> email)
{
}
