/*
 * Tells real items from scenario-made ones by the shape of the key alone.
 */
package com.atlassian.rm.jpo.core.scenario.common;

import java.util.List;
import java.util.UUID;

/**
 * Real items (those that exist outside the scenario) are keyed by their numeric id; items a scenario
 * adds get a key that is not a number.
 */
public final class ScenarioEntityUtil
{
    private ScenarioEntityUtil()
    {
    }

    public static boolean isRealId(final String itemKey)
    {
        // "123" is real; null, "", "-5" and "s-…" keys are not, since every character must be a
        // digit.
        return itemKey != null && !itemKey.isEmpty() && itemKey.chars().allMatch(Character::isDigit);
    }

    public static boolean isRealEntity(final ScenarioEntity entity)
    {
        return isRealId(entity.getItemKey());
    }

    public static List<Long> extractRealIdsAsLong(final List<? extends ScenarioEntity> entities)
    {
        // A digit string too long for a long passes the filter but makes Long.parseLong throw
        // NumberFormatException.
        return entities.stream().filter(ScenarioEntityUtil::isRealEntity).map(e -> Long.parseLong(e.getItemKey())).toList();
    }

    static String newItemKey()
    {
        // The s- prefix makes sure the key never passes isRealId.
        return "s-" + UUID.randomUUID();
    }
}
