/*
 * Holds the person table's SQL name, which QPerson passes to QIdTable; it has no instances.
 */
package com.atlassian.rm.teams.core.common.schema.tables;

public final class PersonSchema
{
    public static final String TABLE = "TEAMS_PERSON";

    private PersonSchema()
    {
    }
}
