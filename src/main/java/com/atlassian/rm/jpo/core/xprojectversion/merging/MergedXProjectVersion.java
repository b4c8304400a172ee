/*
 * Identifies a release inside a scenario by item key and scenario type, and holds two descriptions
 * so callers can compare current values with the originals.
 */
package com.atlassian.rm.jpo.core.xprojectversion.merging;

import javax.annotation.Nullable;

/**
 * A cross-project release as a scenario sees it: its current values and the original ones.
 */
public interface MergedXProjectVersion
{
    String getItemKey();

    /**
     * How the scenario changed the release, or null when it did not.
     */
    @Nullable
    String getScenarioType();

    MergedXProjectVersionDescription getValues();

    MergedXProjectVersionDescription getOriginals();
}
