/*
 * Querydsl description of the TEAMS_RESOURCE_AVAILABILITY table, where each row ties a resource id
 * to a titled span with a start, an end and weekly hours. One shared instance hands out typed
 * paths for building queries on those columns.
 */
package com.atlassian.rm.teams.core.resource.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;

public class QResourceAvailability extends QIdTable
{
    /**
     * This is the shared instance; the private constructor stops any other from being made.
     */
    public static final QResourceAvailability AVAILABILITY = new QResourceAvailability();

    private final NumberPath<Long> resourceId = createNumber("resourceId", Long.class);
    private final NumberPath<Double> weeklyHours = createNumber("weeklyHours", Double.class);
    private final StringPath title = createString("title");
    private final NumberPath<Long> start = createNumber("start", Long.class);
    private final NumberPath<Long> end = createNumber("end", Long.class);

    private QResourceAvailability()
    {
        super("TEAMS_RESOURCE_AVAILABILITY");
        addMetadata(resourceId, ColumnMetadata.named("RESOURCE_ID"));
        addMetadata(weeklyHours, ColumnMetadata.named("WEEKLY_HOURS"));
        addMetadata(title, ColumnMetadata.named("TITLE"));
        // The start and end paths map to START_DATE and END_DATE, so here the column names and the
        // path names differ.
        addMetadata(start, ColumnMetadata.named("START_DATE"));
        addMetadata(end, ColumnMetadata.named("END_DATE"));
    }

    public NumberPath<Long> resourceId()
    {
        return resourceId;
    }

    public NumberPath<Double> weeklyHours()
    {
        return weeklyHours;
    }

    public StringPath title()
    {
        return title;
    }

    public NumberPath<Long> start()
    {
        return start;
    }

    public NumberPath<Long> end()
    {
        return end;
    }
}
