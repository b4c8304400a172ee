/*
 * Adds no columns; QPerson's package-private constructor builds all the paths.
 */
package com.atlassian.rm.teams.core.person.schema;

/**
 * The person table in a select list; it renders as the table itself.
 */
public class QPersonForSelect extends QPerson
{
    QPersonForSelect()
    {
    }
}
