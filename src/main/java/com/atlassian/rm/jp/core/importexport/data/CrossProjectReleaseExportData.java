/*
 * Export section holding the cross-project releases of all exported plans as one flat list.
 */
package com.atlassian.rm.jp.core.importexport.data;

import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;

import java.util.List;

public record CrossProjectReleaseExportData(List<XProjectVersion> crossProjectReleases)
{
}
