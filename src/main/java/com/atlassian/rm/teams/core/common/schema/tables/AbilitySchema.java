/*
 * Holds the person ability table's SQL name; the private constructor blocks instances.
 */
package com.atlassian.rm.teams.core.common.schema.tables;

public final class AbilitySchema
{
    public static final String TABLE = "TEAMS_PERSON_ABILITY";

    private AbilitySchema()
    {
    }
}
