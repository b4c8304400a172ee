/*
 * Binds one JDBC connection to a QueryDSL query factory, so every query built from query() runs on
 * that same connection.
 */
package com.atlassian.rm.common.persistence;

import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLQueryFactory;

import java.sql.Connection;

/**
 * One open connection to the host database, queried through QueryDSL.
 */
public class ConnectionAdapter
{
    private final SQLQueryFactory queryFactory;

    /**
     * Package-private, so only persistence code can create an adapter, and that code also owns the
     * connection's lifetime.
     */
    ConnectionAdapter(final Connection connection, final Configuration configuration)
    {
        // The supplier always hands back this one connection and never opens a new one.
        this.queryFactory = new SQLQueryFactory(configuration, () -> connection);
    }

    public SQLQueryFactory query()
    {
        return queryFactory;
    }
}
