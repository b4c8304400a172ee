package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;

import java.util.List;

/**
 * The teams section of an import or export.
 */
public record TeamExportData(List<DeepTeam> teams)
{
}
