/*
 * Wraps the affected keys as RangedItemKey values in a ChangeCount; services build one from the
 * list of keys each operation touched.
 */
package com.atlassian.rm.jpo.core.scenario.common.result;

import com.atlassian.rm.jpo.core.rank.RangedItemKey;

import java.util.List;
import java.util.Optional;

/**
 * The item keys a scenario operation added, changed or deleted.
 */
public class ScenarioOperationResult
{
    private final ChangeCount changeCount;

    public ScenarioOperationResult(final List<String> affectedKeys)
    {
        // Stream.toList gives an unmodifiable list; duplicate keys stay as separate entries.
        this.changeCount = new ChangeCount(affectedKeys.stream().map(RangedItemKey::new).toList());
    }

    public ChangeCount getChangeCount()
    {
        return changeCount;
    }

    /**
     * The key when exactly one item was affected.
     */
    public Optional<String> getSingleItemKey()
    {
        final List<RangedItemKey> keys = changeCount.getAllAffectedKeys();
        // Zero keys or several keys give empty; ScenarioAbilityService relies on addItem always
        // giving exactly one.
        return keys.size() == 1 ? Optional.of(keys.get(0).getItemKey()) : Optional.empty();
    }

    public static class ChangeCount
    {
        private final List<RangedItemKey> allAffectedKeys;

        /**
         * Package-private, so only this class creates a ChangeCount.
         */
        ChangeCount(final List<RangedItemKey> allAffectedKeys)
        {
            this.allAffectedKeys = allAffectedKeys;
        }

        public List<RangedItemKey> getAllAffectedKeys()
        {
            return allAffectedKeys;
        }
    }
}
