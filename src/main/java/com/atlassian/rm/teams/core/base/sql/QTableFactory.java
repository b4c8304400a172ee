/*
 * Lets persistence code get a table's Q-class, typed by its schema class.
 */
package com.atlassian.rm.teams.core.base.sql;

/**
 * The Q-class of the table described by S.
 */
public interface QTableFactory<S, Q extends QIdTable>
{
    Q table();
}
