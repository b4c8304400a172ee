/*
 * Base QueryDSL path for the tables here: every row has an ID column, and the schema is fixed to
 * PUBLIC.
 */
package com.atlassian.rm.teams.core.base.sql;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

/**
 * A table of the teams side: its rows have a generated id. The table name is its variable too, so
 * every instance of one table renders the same.
 */
public abstract class QIdTable extends RelationalPathBase<Tuple>
{
    private final NumberPath<Long> id = createNumber("id", Long.class);

    protected QIdTable(final String table)
    {
        super(Tuple.class, table, "PUBLIC", table);
        // The id field is created before this body runs, so the path that gets the ID metadata is
        // the same one id() returns.
        addMetadata(id, ColumnMetadata.named("ID"));
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public Path<?>[] getAllColumns()
    {
        return all();
    }
}
