/*
 * A three-state field value for scenario changes. Two shared constants cover the unchanged and
 * deleted states, and createChanged makes a fresh instance for each new value. Deleted counts as
 * changed, so isChanged is true both for a new value and for a clearing.
 */
package com.atlassian.rm.jpo.core.scenario.data;

import java.util.Optional;

/**
 * One field of a scenario change: left unchanged, changed to a value, or deleted (cleared).
 */
public final class ScenarioField<T>
{
    private static final ScenarioField<?> UNCHANGED = new ScenarioField<>(Optional.empty(), false, false);
    private static final ScenarioField<?> DELETED = new ScenarioField<>(Optional.empty(), true, true);

    private final Optional<T> value;
    private final boolean changed;
    private final boolean deleted;

    private ScenarioField(final Optional<T> value, final boolean changed, final boolean deleted)
    {
        this.value = value;
        this.changed = changed;
        this.deleted = deleted;
    }

    @SuppressWarnings("unchecked")
    public static <T> ScenarioField<T> createUnchanged()
    {
        // The cast is unchecked, but both constants hold an empty value, so no T is ever read from
        // them.
        return (ScenarioField<T>) UNCHANGED;
    }

    @SuppressWarnings("unchecked")
    public static <T> ScenarioField<T> createDeleted()
    {
        return (ScenarioField<T>) DELETED;
    }

    public static <T> ScenarioField<T> createChanged(final T value)
    {
        // A null value gives a changed field with an empty value that is not deleted, so it stays
        // distinct from createDeleted.
        return new ScenarioField<>(Optional.ofNullable(value), true, false);
    }

    public Optional<T> getValue()
    {
        return value;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public boolean isUnchanged()
    {
        return !changed;
    }

    public boolean isDeleted()
    {
        return deleted;
    }
}
