/*
 * Holds the transaction handler and table factory that a single table's persistence subclass
 * shares, and gives that subclass id-ordered paging and an existence check by id.
 */
package com.atlassian.rm.teams.core.base.sql;

import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.querydsl.core.Tuple;
import com.querydsl.sql.SQLQuery;

/**
 * Base of the QueryDSL persistence of one table (S its schema, Q its Q-class, E its entity).
 */
public abstract class AbstractQueryDslPersistence<S, Q extends QIdTable, E>
{
    private final TransactionHandler transactionHandler;
    private final QTableFactory<S, Q> tableFactory;

    protected AbstractQueryDslPersistence(final TransactionHandler transactionHandler, final QTableFactory<S, Q> tableFactory)
    {
        this.transactionHandler = transactionHandler;
        this.tableFactory = tableFactory;
    }

    /**
     * Page numbers start at 0; rows are ordered by id.
     */
    protected SQLQuery<Tuple> applyPagination(final SQLQuery<Tuple> query, final int page, final int size, final Q table)
    {
        // The cast to long comes before the multiply, so large page numbers cannot overflow int;
        // page 3 with size 50 gives offset 150 and limit 50, which is rows 151 to 200 by id.
        return query.orderBy(table.id().asc()).offset((long) page * size).limit(size);
    }

    protected boolean exists(final long id) throws Exception
    {
        final Q table = tableFactory.table();
        // selectOne fetches a constant for the first matching row, so a missing id yields null and
        // therefore false.
        return transactionHandler.reuseExistingDatabaseTransaction(connection ->
                connection.query().selectOne().from(table).where(table.id().eq(id)).fetchFirst() != null);
    }
}
