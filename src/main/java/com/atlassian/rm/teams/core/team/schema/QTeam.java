/*
 * Querydsl description of the TEAMS_TEAM table. One shared instance supplies title, shareable and
 * avatar URL paths, plus the id path from QIdTable, for the queries in TeamPersistence. Path names
 * are Java property names, and the constructor maps each one to its upper-case column.
 */
package com.atlassian.rm.teams.core.team.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;

public class QTeam extends QIdTable
{
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final QTeam TEAM = new QTeam();

    private final StringPath title = createString("title");
    private final BooleanPath shareable = createBoolean("shareable");
    private final StringPath avatarUrl = createString("avatarUrl");

    private QTeam()
    {
        super("TEAMS_TEAM");
        addMetadata(title, ColumnMetadata.named("TITLE"));
        addMetadata(shareable, ColumnMetadata.named("SHAREABLE"));
        addMetadata(avatarUrl, ColumnMetadata.named("AVATAR_URL"));
    }

    public StringPath title()
    {
        return title;
    }

    public BooleanPath shareable()
    {
        return shareable;
    }

    public StringPath avatarUrl()
    {
        return avatarUrl;
    }
}
