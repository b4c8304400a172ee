/*
 * Holds the add, update and delete rules shared by every item kind, and leaves building the item
 * to the caller's ItemFactory. The factory receives the key and the ScenarioType chosen here. Each
 * operation runs in one persistence transaction, reading the stored item first wherever the rule
 * depends on whether the scenario added it. Results list the keys the operation was given.
 */
package com.atlassian.rm.jpo.core.scenario.common;

import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;

import java.util.List;
import java.util.Optional;

/**
 * The rules every item kind of a scenario follows. An added item gets a new key. A change to an item
 * the scenario added keeps it added; a change to any other item marks it updated. Deleting an item
 * the scenario added removes it; deleting any other item marks it deleted.
 */
public abstract class ScenarioItemService<T extends ScenarioEntity>
{
    private final ScenarioItemPersistence<T> persistence;

    protected ScenarioItemService(final ScenarioItemPersistence<T> persistence)
    {
        this.persistence = persistence;
    }

    @FunctionalInterface
    protected interface ItemFactory<T>
    {
        /**
         * Called with the key and type this class picks; the factory supplies the fields specific
         * to the item kind.
         */
        T create(String itemKey, ScenarioType scenarioType) throws Exception;
    }

    protected ScenarioOperationResult addItem(final Scenario scenario, final ItemFactory<T> factory) throws Exception
    {
        // The key is made before the transaction, so the same key is both stored and returned.
        final String itemKey = ScenarioEntityUtil.newItemKey();
        return persistence.inTransaction(connection -> {
            persistence.save(scenario.getScenarioId(), factory.create(itemKey, ScenarioType.ADDED));
            return new ScenarioOperationResult(List.of(itemKey));
        });
    }

    protected ScenarioOperationResult updateItems(final Scenario scenario, final List<String> itemKeys, final ItemFactory<T> factory)
            throws Exception
    {
        return persistence.inTransaction(connection -> {
            for (final String itemKey : itemKeys)
            {
                // Example: a key stored as ADDED stays ADDED, so the scenario still treats the
                // item as its own. A real id, or a key with no stored row, is saved as UPDATED,
                // which inserts a new row if none exists.
                final ScenarioType type = isAdded(scenario, itemKey) ? ScenarioType.ADDED : ScenarioType.UPDATED;
                persistence.save(scenario.getScenarioId(), factory.create(itemKey, type));
            }
            return new ScenarioOperationResult(itemKeys);
        });
    }

    /**
     * The factory gives the item to store as deleted (with no changed fields).
     */
    protected ScenarioOperationResult deleteItems(final Scenario scenario, final List<String> itemKeys, final ItemFactory<T> factory)
            throws Exception
    {
        return persistence.inTransaction(connection -> {
            for (final String itemKey : itemKeys)
            {
                // Removing an added item erases it entirely, because nothing outside the scenario
                // exists to mark as deleted.
                if (isAdded(scenario, itemKey))
                {
                    persistence.remove(scenario.getScenarioId(), itemKey);
                }
                else
                {
                    persistence.save(scenario.getScenarioId(), factory.create(itemKey, ScenarioType.DELETED));
                }
            }
            // Returns every given key, including those removed outright.
            return new ScenarioOperationResult(itemKeys);
        });
    }

    private boolean isAdded(final Scenario scenario, final String itemKey) throws Exception
    {
        final Optional<T> stored = persistence.get(scenario.getScenarioId(), itemKey);
        // An item with no stored row counts as not added.
        return stored.isPresent() && stored.get().getScenarioType() == ScenarioType.ADDED;
    }
}
