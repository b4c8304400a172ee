/*
 * Generic store for one kind of scenario item in the shared items table, keyed by scenario id,
 * kind and item key. Subclasses convert between the item and its Gson form. save serialises the
 * item and looks for an existing row, then inserts it, overwrites the row on a deletion, or merges
 * into the stored JSON. ScenarioItemService calls get, save and remove inside inTransaction so
 * that a batch of changes is stored together.
 */
package com.atlassian.rm.jpo.core.scenario.common;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.common.persistence.PersistenceFunction;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.querydsl.core.Tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The items of one kind that scenarios change, each stored as the JSON of its Gson form.
 */
public abstract class ScenarioItemPersistence<T extends ScenarioEntity>
{
    /**
     * Shared by all subclasses for both directions, so JSON written from toGson must read back
     * through fromJson in the same form.
     */
    protected static final GsonJsonTransformer GSON = new GsonJsonTransformer();

    private final DatabaseProvider databaseProvider;
    private final QScenarioItem items;
    /**
     * Every query filters on this, so two kinds may use the same item key in one scenario without
     * clashing.
     */
    private final String kind;

    protected ScenarioItemPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios, final String kind)
    {
        this.databaseProvider = databaseProvider;
        this.items = scenarios.items();
        this.kind = kind;
    }

    /**
     * Returns the object whose Gson JSON is stored; save parses that JSON back so it can merge it.
     */
    protected abstract Object toGson(T item);

    /**
     * Receives the row id along with the stored JSON; a subclass may use it or ignore it.
     */
    protected abstract T fromJson(long id, String json) throws Exception;

    /**
     * Runs the work in one transaction: all of it is stored, or none.
     */
    public <R> R inTransaction(final PersistenceFunction<R> work) throws Exception
    {
        return databaseProvider.inTransaction(work);
    }

    public List<T> getAll(final long scenarioId) throws Exception
    {
        // Rows come ordered by row id ascending, so the list has the same order between calls.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(items.id(), items.data()).from(items)
                .where(items.scenarioId().eq(scenarioId), items.kind().eq(kind))
                .orderBy(items.id().asc()).fetch());
        final List<T> result = new ArrayList<>();
        for (final Tuple row : rows)
        {
            result.add(fromJson(row.get(items.id()), row.get(items.data())));
        }
        return result;
    }

    public Optional<T> get(final long scenarioId, final String itemKey) throws Exception
    {
        final Tuple row = find(scenarioId, itemKey);
        // find returns null when no row matches, which becomes an empty Optional.
        return row == null ? Optional.empty() : Optional.of(fromJson(row.get(items.id()), row.get(items.data())));
    }

    /**
     * Stores the item under its key. A change to an item already stored is laid over the stored one:
     * fields the new change leaves out keep their stored values. A deletion replaces it.
     */
    public void save(final long scenarioId, final T item) throws Exception
    {
        // Going through a string gives a JsonObject that merge can work on field by field;
        // getAsJsonObject throws if the Gson form is not a JSON object.
        final JsonObject json = JsonParser.parseString(GSON.toJson(toGson(item))).getAsJsonObject();
        final Tuple row = find(scenarioId, item.getItemKey());
        // With no stored row, the item is inserted as it is, whatever its type.
        if (row == null)
        {
            databaseProvider.run(connection -> connection.query().insert(items)
                    .set(items.scenarioId(), scenarioId).set(items.kind(), kind)
                    .set(items.itemKey(), item.getItemKey()).set(items.data(), json.toString()).execute());
            return;
        }
        // Example: stored {"a":1,"description":{"x":1}} and the change {"description":{"y":2}}
        // give {"a":1,"description":{"x":1,"y":2}}; a DELETED change would store just its own
        // JSON.
        final JsonObject data = item.getScenarioType() == ScenarioType.DELETED ? json
                : merge(JsonParser.parseString(row.get(items.data())).getAsJsonObject(), json);
        // The update goes by the row id that find returned, so only that one row changes.
        databaseProvider.run(connection -> connection.query().update(items)
                .set(items.data(), data.toString()).where(items.id().eq(row.get(items.id()))).execute());
    }

    public void remove(final long scenarioId, final String itemKey) throws Exception
    {
        // When no row has the key, nothing is deleted and no error is raised here.
        databaseProvider.run(connection -> connection.query().delete(items)
                .where(items.scenarioId().eq(scenarioId), items.kind().eq(kind), items.itemKey().eq(itemKey)).execute());
    }

    private Tuple find(final long scenarioId, final String itemKey) throws Exception
    {
        // fetchOne gives null for no match and throws if more than one row matches.
        return databaseProvider.run(connection -> connection.query()
                .select(items.id(), items.data()).from(items)
                .where(items.scenarioId().eq(scenarioId), items.kind().eq(kind), items.itemKey().eq(itemKey))
                .fetchOne());
    }

    /**
     * Top-level fields and the fields of the description object are taken from the change where it has them.
     */
    private static JsonObject merge(final JsonObject stored, final JsonObject change)
    {
        // The stored object is changed in place and returned; fields found only in stored are
        // kept.
        for (final Map.Entry<String, JsonElement> field : change.entrySet())
        {
            final JsonElement old = stored.get(field.getKey());
            // The merge goes one level deep, into description only; any other object field, or a
            // description that is not an object on both sides, is replaced whole.
            if ("description".equals(field.getKey()) && old != null && old.isJsonObject() && field.getValue().isJsonObject())
            {
                // old is the object inside stored, so adding to it updates stored directly.
                field.getValue().getAsJsonObject().entrySet().forEach(e -> old.getAsJsonObject().add(e.getKey(), e.getValue()));
            }
            else
            {
                stored.add(field.getKey(), field.getValue());
            }
        }
        return stored;
    }
}
