/*
 * Export contract: returns a snapshot of all plug-in data, plus the Jira data it refers to.
 */
package com.atlassian.rm.jp.core.importexport.exporters;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;

/**
 * Gathers everything the plug-in holds, and the Jira data it refers to, for an export.
 */
public interface CombinedExportService
{
    /**
     * A failure in any one section should leave the other sections intact rather than end the
     * export.
     */
    CombinedImportExportData exportData() throws Exception;
}
