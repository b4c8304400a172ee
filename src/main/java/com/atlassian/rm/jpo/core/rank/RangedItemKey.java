/*
 * Immutable holder for a single item key string, returned exactly as passed in.
 */
package com.atlassian.rm.jpo.core.rank;

/**
 * The key of one item a scenario operation touched.
 */
public class RangedItemKey
{
    private final String itemKey;

    public RangedItemKey(final String itemKey)
    {
        this.itemKey = itemKey;
    }

    public String getItemKey()
    {
        return itemKey;
    }
}
