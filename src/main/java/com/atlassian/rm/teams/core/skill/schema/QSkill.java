/*
 * Querydsl description of the TEAMS_SKILL table, with title and shareable paths beside the id path
 * from QIdTable. The package-private constructor leaves creation to QSkillFactory and
 * QSkillForSelect in this package.
 */
package com.atlassian.rm.teams.core.skill.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;

public class QSkill extends QIdTable
{
    private final StringPath title = createString("title");
    private final BooleanPath shareable = createBoolean("shareable");

    QSkill()
    {
        super("TEAMS_SKILL");
        addMetadata(title, ColumnMetadata.named("TITLE"));
        addMetadata(shareable, ColumnMetadata.named("SHAREABLE"));
    }

    public StringPath title()
    {
        return title;
    }

    public BooleanPath shareable()
    {
        return shareable;
    }
}
