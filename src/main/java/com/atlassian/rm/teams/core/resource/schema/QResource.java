/*
 * Querydsl description of the TEAMS_RESOURCE table. One shared instance gives typed paths for a
 * team id, a person id, weekly hours and the join and leave dates, and queries use these paths to
 * select, filter and set those columns. The id path comes from QIdTable.
 */
package com.atlassian.rm.teams.core.resource.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.ColumnMetadata;

public class QResource extends QIdTable
{
    /**
     * This is the only instance, because the constructor is private, so every query on this table
     * shares it.
     */
    public static final QResource RESOURCE = new QResource();

    private final NumberPath<Long> teamId = createNumber("teamId", Long.class);
    private final NumberPath<Long> personId = createNumber("personId", Long.class);
    private final NumberPath<Double> weeklyHours = createNumber("weeklyHours", Double.class);
    private final NumberPath<Long> joinDate = createNumber("joinDate", Long.class);
    private final NumberPath<Long> leaveDate = createNumber("leaveDate", Long.class);

    private QResource()
    {
        // Each path is bound to its upper-case column here; the path names are the Java property
        // names, not the column names.
        super("TEAMS_RESOURCE");
        addMetadata(teamId, ColumnMetadata.named("TEAM_ID"));
        addMetadata(personId, ColumnMetadata.named("PERSON_ID"));
        addMetadata(weeklyHours, ColumnMetadata.named("WEEKLY_HOURS"));
        addMetadata(joinDate, ColumnMetadata.named("JOIN_DATE"));
        addMetadata(leaveDate, ColumnMetadata.named("LEAVE_DATE"));
    }

    public NumberPath<Long> teamId()
    {
        return teamId;
    }

    public NumberPath<Long> personId()
    {
        return personId;
    }

    public NumberPath<Double> weeklyHours()
    {
        return weeklyHours;
    }

    public NumberPath<Long> joinDate()
    {
        return joinDate;
    }

    public NumberPath<Long> leaveDate()
    {
        return leaveDate;
    }
}
