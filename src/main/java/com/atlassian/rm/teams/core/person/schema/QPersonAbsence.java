/*
 * QueryDSL path of the person absence table, shared as the single ABSENCE instance; the private
 * constructor keeps it the only one. PERSON_ID holds the owning person's id, which
 * PersonAbsencePersistence matches in its per-person reads and deletes. START_DATE and END_DATE
 * are Long columns, read back as the absence's start and end.
 */
package com.atlassian.rm.teams.core.person.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;

public class QPersonAbsence extends QIdTable
{
    public static final QPersonAbsence ABSENCE = new QPersonAbsence();

    private final NumberPath<Long> personId = createNumber("personId", Long.class);
    private final StringPath title = createString("title");
    private final NumberPath<Long> start = createNumber("start", Long.class);
    private final NumberPath<Long> end = createNumber("end", Long.class);

    private QPersonAbsence()
    {
        super("TEAMS_PERSON_ABSENCE");
        addMetadata(personId, ColumnMetadata.named("PERSON_ID"));
        addMetadata(title, ColumnMetadata.named("TITLE"));
        addMetadata(start, ColumnMetadata.named("START_DATE"));
        addMetadata(end, ColumnMetadata.named("END_DATE"));
    }

    public NumberPath<Long> personId()
    {
        return personId;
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
