/*
 * Hands back an item's scenario type exactly as it is, null included, for the REST entities.
 */
package com.atlassian.rm.jpo.rest.service.common;

import com.atlassian.rm.jpo.core.xprojectversion.merging.MergedXProjectVersion;

/**
 * The scenario type of an item as the REST entities write it.
 */
public final class ScenariofiableTransformer
{
    private ScenariofiableTransformer()
    {
    }

    public static String getType(final MergedXProjectVersion item)
    {
        return item.getScenarioType();
    }
}
