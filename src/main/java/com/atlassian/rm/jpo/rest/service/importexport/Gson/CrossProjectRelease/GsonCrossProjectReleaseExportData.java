/*
 * Converts cross-project release export data into a list of GsonXProjectVersion for JSON, and
 * back. Export maps each release with FROM_X_PROJECT_VERSION. Import converts each entry on its
 * own, so one entry that cannot be read does not stop the rest.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.CrossProjectRelease;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jp.core.importexport.data.CrossProjectReleaseExportData;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;
import com.atlassian.rm.jpo.rest.service.xprojectversion.list.GsonXProjectVersion;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gson wrapper for the cross-project releases. A release that does not convert back is logged and
 * left out.
 */
public class GsonCrossProjectReleaseExportData implements GsonEntity
{
    private static final Logger LOGGER = LoggerFactory.getLogger(GsonCrossProjectReleaseExportData.class);

    @Expose
    private List<GsonXProjectVersion> crossProjectReleases;

    public GsonCrossProjectReleaseExportData(final CrossProjectReleaseExportData data)
    {
        this.crossProjectReleases = data.crossProjectReleases().stream()
                .map(GsonXProjectVersion.FROM_X_PROJECT_VERSION)
                .toList();
    }

    public CrossProjectReleaseExportData toCrossProjectReleaseExportData()
    {
        // Releases that convert keep the order they had in the file.
        final List<XProjectVersion> releases = new ArrayList<>();
        for (final GsonXProjectVersion release : crossProjectReleases)
        {
            try
            {
                // Both DataValidationException and runtime failures are caught for each entry, so
                // the import goes on with the other releases.
                releases.add(release.toXProjectVersion());
            }
            catch (DataValidationException | RuntimeException e)
            {
                // The item key identifies the skipped release in the log, and the exception is
                // passed last so SLF4J logs its stack trace.
                LOGGER.error("Failed to read cross-project release {}, it is not imported.", release.getItemKey(), e);
            }
        }
        return new CrossProjectReleaseExportData(releases);
    }
}
