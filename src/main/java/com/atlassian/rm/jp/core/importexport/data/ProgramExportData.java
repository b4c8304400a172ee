/*
 * Export section holding every program that was exported, each with its plans and permissions.
 */
package com.atlassian.rm.jp.core.importexport.data;

import java.util.List;

public record ProgramExportData(List<ProgramData> programs)
{
}
