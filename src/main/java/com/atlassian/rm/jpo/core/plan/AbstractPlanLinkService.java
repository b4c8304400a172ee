/*
 * Subclasses pass a link table and its plan and item columns. The methods then look up links in
 * either direction, from items to plans or from plans to items, and remove all links of one item.
 */
package com.atlassian.rm.jpo.core.plan;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPath;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries on a table that links plans to items of the teams side (teams, skills).
 */
public abstract class AbstractPlanLinkService
{
    protected final DatabaseProvider databaseProvider;
    private final RelationalPath<?> table;
    private final NumberPath<Long> planId;
    private final NumberPath<Long> itemId;

    protected AbstractPlanLinkService(final DatabaseProvider databaseProvider, final RelationalPath<?> table,
                                      final NumberPath<Long> planId, final NumberPath<Long> itemId)
    {
        this.databaseProvider = databaseProvider;
        this.table = table;
        this.planId = planId;
        this.itemId = itemId;
    }

    public Set<Long> getPlanIds(final long id) throws Exception
    {
        // The single-id form never returns null, because the set form puts every given id in the
        // map.
        return getPlanIds(Set.of(id)).get(id);
    }

    /**
     * Every given id is a key, with no plan ids when no plan has it.
     */
    public Map<Long, Set<Long>> getPlanIds(final Set<Long> ids) throws Exception
    {
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(itemId, planId).distinct().from(table).where(itemId.in(ids)).fetch());
        final Map<Long, Set<Long>> planIds = new LinkedHashMap<>();
        ids.forEach(id -> planIds.put(id, new HashSet<>()));
        // The get never misses, as the query only returns item ids taken from ids; distinct keeps
        // each item and plan pair once.
        rows.forEach(row -> planIds.get(row.get(itemId)).add(row.get(planId)));
        return planIds;
    }

    protected Set<Long> getItemIds(final Set<Long> planIds) throws Exception
    {
        // Item ids linked to any of the given plans, merged into one unordered set.
        return new HashSet<>(databaseProvider.run(connection -> connection.query()
                .select(itemId).distinct().from(table).where(planId.in(planIds)).fetch()));
    }

    protected void deleteAllByItem(final long id) throws Exception
    {
        // Removes the item's links in every plan, not only in one.
        databaseProvider.run(connection -> connection.query().delete(table).where(itemId.eq(id)).execute());
    }
}
