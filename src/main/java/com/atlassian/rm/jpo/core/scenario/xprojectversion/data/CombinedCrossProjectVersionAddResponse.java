/*
 * Carries the item key of the cross-project version just added, taken from the add operation's
 * single result key.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion.data;

public class CombinedCrossProjectVersionAddResponse
{
    private final String crossProjectItemKey;

    public CombinedCrossProjectVersionAddResponse(final String crossProjectItemKey)
    {
        this.crossProjectItemKey = crossProjectItemKey;
    }

    public String getCrossProjectItemKey()
    {
        return crossProjectItemKey;
    }
}
