package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;

import java.util.Map;

/**
 * Creates every section of an import in this instance.
 */
public interface CombinedImportService
{
    /**
     * @param issueIdMapping the exporting instance's issue ids to this instance's
     */
    void importData(CombinedImportExportData combinedImportExportData, Map<Long, Long> issueIdMapping);
}
